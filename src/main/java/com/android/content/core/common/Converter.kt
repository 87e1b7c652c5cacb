package com.android.content.core.common

import android.content.ResultException
import okhttp3.Response
import org.json.JSONObject

/** Reads a server answer: HTTP success and a JSON body with "code" 0, whose "data" goes to [parseData]. */
abstract class Converter {
    var code: Int = -1
        private set
    var msg: String? = null
        private set

    @Throws(Exception::class)
    fun parse(response: Response) {
        val body = response.body?.string().orEmpty()
        if (!response.isSuccessful) throw ResultException(response.code, "http ${response.code}")
        val json = JSONObject(body)
        code = json.optInt("code", -1)
        msg = json.optString("msg")
        if (code != 0) throw ResultException(code, msg)
        parseData(json.optJSONObject("data") ?: JSONObject())
    }

    abstract fun parseData(json: JSONObject)
}
