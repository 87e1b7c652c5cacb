package android.content

import androidx.annotation.IntDef

/** How the A/B config is fetched: 0 = test host over http, 1 = host over http, 2 = host over https. */
@IntDef(0, 1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class FetchMode
