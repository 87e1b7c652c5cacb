/*
 * Holds decoded key strings, two nullable key slots, and lazily built AES key and IV byte arrays,
 * each made by interleaving the first eight characters of a decoded seed with computed characters.
 */
package android.content

import java.security.PrivateKey
import java.security.PublicKey

object CryptoKeys {
    @JvmField val keyString1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField val keyString2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField val keyString3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField val keyString4 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField val keyString5 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField val keyString6 = StringDecoder.decode(byteArrayOf(), byteArrayOf())


    /**
     * Starts null and nothing here assigns it, so callers must set it before use.
     */
    var publicKey: PublicKey? = null

    var privateKey: PrivateKey? = null

    // 16 bytes: each of the first 8 decoded chars followed by '1'..'8'
    val aesKey: ByteArray by lazy {
        val seed = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val chars = CharArray(16)
        for (i in 0 until 16) {
            // Only even indices act, and each fills two slots, so the seed needs at least eight
            // characters or indexing throws.
            if (i % 2 == 0) {
                chars[i] = seed[i / 2]
                chars[i + 1] = (i / 2 + 48 + 1).toChar()
            }
        }
        val text = String(chars)
        // Encodes as UTF-8, so any non-ASCII seed character makes the array longer than 16 bytes.
        text.toByteArray()
    }

    // 16 bytes: each of the first 8 decoded chars followed by a char counting down from the seed length
    val aesIv: ByteArray by lazy {
        val seed = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val chars = CharArray(16)
        for (i in 0 until 16) {
            if (i % 2 == 0) {
                chars[i] = seed[i / 2]
                // For a seed of length 10, i=0 gives char 58 and i=14 gives char 51.
                chars[i + 1] = (seed.length + 48 - (i / 2)).toChar()
            }
        }
        val text = String(chars)
        text.toByteArray()
    }
}
