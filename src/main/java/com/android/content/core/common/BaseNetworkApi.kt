package com.android.content.core.common

import java.security.MessageDigest
import okhttp3.Response

/** A signed request to one of the game's servers and the reading of its answer (AdConfigLoader). */
abstract class BaseNetworkApi {

    abstract fun sendRequest(adId: String, eTag: String?, appId: String, appKey: String): Response

    protected abstract fun parseResponse(response: Response, eTag: String?): Any?

    /** The signature of a request body sent at [timestamp]: its MD5 in hex (DigestUtils' algorithm name is hidden). */
    fun sign(data: String, timestamp: Long): String {
        val digest = MessageDigest.getInstance("MD5").digest((data + timestamp).toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
