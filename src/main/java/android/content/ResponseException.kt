package android.content

/** A required setting or answer is missing. */
class ResponseException(message: String?) : Exception(message)
