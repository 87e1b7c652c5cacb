/*
 * Top-level forms so that Kotlin callers can write decode(...) and stringFog. Both forward to
 * StringDecoder2, and the getter reads its impl on each access.
 */
@file:JvmName("Decoders")

package android.app

import com.github.megatronking.stringfog.xor.StringFogImpl

/** The bare decoder forms that Kotlin files of this package call; they hand on to [StringDecoder2]. */
fun decode(data: ByteArray, key: ByteArray): String = StringDecoder2.decode(data, key)

val stringFog: StringFogImpl get() = StringDecoder2.impl
