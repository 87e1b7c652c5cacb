/*
 * Copies text to the system clipboard as a plain-text clip and reports success as a Boolean.
 */
package com.android.content.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.g1

object ClipboardUtil {
    fun copy(context: Context, text: CharSequence?): Boolean {
        // Null or empty text counts as success without touching the clipboard.
        if (text.isNullOrEmpty()) {
            return true
        }
        return try {
            // If the service is not a ClipboardManager, the as? cast yields null and nothing is
            // copied, yet true is still returned. Any exception returns false.
            val clipboard = context.getSystemService(g1.a(byteArrayOf(), byteArrayOf())) as? ClipboardManager
            val clip = ClipData.newPlainText(g1.a(byteArrayOf(), byteArrayOf()), text)
            clipboard?.setPrimaryClip(clip)
            true
        } catch (ignored: Exception) {
            false
        }
    }
}
