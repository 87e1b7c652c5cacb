/*
 * Reads the height of the display cutout at the top of an activity's window.
 */
package android.content

import android.app.Activity

/** The notch (display cutout) height. */
internal class NotchUtils {
    companion object {
        /** The top cutout inset of the activity's window in px; 0 without one. */
        fun getNotchHeight(activity: Activity?): Int =
            activity?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
    }
}
