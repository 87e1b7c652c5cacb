package com.android.content.core.common

import com.android.content.utils.decrypt.DigestUtils
import okhttp3.Response

/** A signed request to one of the game's servers and the reading of its answer (AdConfigLoader). */
abstract class BaseNetworkApi {

    abstract fun sendRequest(adId: String, eTag: String?, appId: String, appKey: String): Response

    protected abstract fun parseResponse(response: Response, eTag: String?): Any?

    /** The signature of a request body sent at [timestamp]. */
    fun sign(data: String, timestamp: Long): String {
        return DigestUtils.md5DigestAsHex((data + timestamp).toByteArray(Charsets.UTF_8))
    }
}
