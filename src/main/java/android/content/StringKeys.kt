/*
 * Holds six string keys, each decoded once by StringHelper when the object is first used and
 * exposed to Java as a static field through @JvmField.
 */
package android.content

internal object StringKeys {

    @JvmField
    val KEY_ONE: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_TWO: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_THREE: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_FOUR: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_FIVE: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

    @JvmField
    val KEY_SIX: String = StringHelper.decodeString(byteArrayOf(), byteArrayOf())

}
