/*
 * Has a single method; each implementation decides what a null url does.
 */
package com.android.content.advertise

import android.widget.ImageView

/** Puts the image at an url into an ad's ImageView (native ad icons). */
interface AdImageLoader {
    fun load(imageView: ImageView, url: String?)
}
