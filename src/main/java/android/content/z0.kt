package android.content

/** The AES IV ([a]) and key ([b]) of the attribution constants: the key material of [CryptoKeys]. */
internal class z0 private constructor() {
    fun a(): ByteArray = CryptoKeys.keyMaterialA

    fun b(): ByteArray = CryptoKeys.keyMaterialB

    companion object {
        val a_5 = z0()
    }
}
