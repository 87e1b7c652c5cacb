/*
 * Turns a numeric ad error code into an exception that keeps the code and a message decoded by
 * TextCipher. Codes 809, 811, 812, 813 and 815 each get their own message, and any other code
 * gives code -1 with an empty message.
 */
package android.app

internal class AdException(val errorCode: Int, override val message: String) : Exception(message) {

    companion object {
        fun fromErrorCode(errorCode: Int): AdException {
            return when (errorCode) {
                809 -> AdException(errorCode, TextCipher.decode(byteArrayOf(), byteArrayOf()))
                812 -> AdException(errorCode, TextCipher.decode(byteArrayOf(), byteArrayOf()))
                815 -> AdException(errorCode, TextCipher.decode(byteArrayOf(), byteArrayOf()))
                813 -> AdException(errorCode, TextCipher.decode(byteArrayOf(), byteArrayOf()))
                811 -> AdException(errorCode, TextCipher.decode(byteArrayOf(), byteArrayOf()))
                else -> AdException(-1, "")
            }
        }
    }

}
