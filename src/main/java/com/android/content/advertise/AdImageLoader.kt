package com.android.content.advertise

import android.widget.ImageView

/** Loads an ad's image (icon, cover) from its URL into a view (AdManager2, native ads). */
interface AdImageLoader {
    fun load(imageView: ImageView, url: String?)
}
