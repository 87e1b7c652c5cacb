/*
 * Both values are computed once, when the object is first used: the Mobile Ads SDK version as
 * text, and a label string.
 */
package android.app

import com.google.android.gms.ads.MobileAds

object CoreSdkInfo {
    val version = MobileAds.getVersion().toString()
    val label = g2.a.decrypt(byteArrayOf(), byteArrayOf())
}
