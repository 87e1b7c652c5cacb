/*
 * Turns a Base64 server payload into text by decoding the bytes and reading them as UTF-8.
 */
package android.app

import com.android.content.utils.decrypt.Base64

/** Reads the config payload of a server answer: Base64, like the request's parameters (AdConfigLoader). */
object ResponseDecoder {
    @JvmStatic
    fun decode(data: String): String? = String(Base64.decode(data), Charsets.UTF_8)
}
