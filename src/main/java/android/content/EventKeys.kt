package android.content

internal object EventKeys {

    const val VERSION_CODE = 1

    @JvmField
    val KEY_SEVEN: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_EIGHT: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_NINE: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

}
