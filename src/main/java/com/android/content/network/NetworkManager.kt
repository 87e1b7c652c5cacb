package com.android.content.network

import android.content.BodyBufferInterceptor
import android.content.HostConfig
import com.android.content.network.bean.request.Request
import com.android.content.network.task.OKHttpTask
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** The shared HTTP client: tasks for requests, signed headers and form bodies for the game's own calls. */
object NetworkManager {
    @JvmStatic
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(BodyBufferInterceptor())
            .build()
    }

    @JvmStatic
    fun newTask(request: Request): OKHttpTask = OKHttpTask(client.newCall(request.toOkHttpRequest()))

    @JvmStatic
    fun createHeaderWithSign(url: String?): Map<String, String> = HostConfig.fetchSignedParams(url.orEmpty())

    /** The JSON object [params] as an url-encoded form body ("k=v&k2=v2"). */
    @JvmStatic
    fun createFormBodyString(params: String?): String {
        val json = runCatching { JSONObject(params.orEmpty()) }.getOrDefault(JSONObject())
        return json.keys().asSequence().joinToString("&") {
            URLEncoder.encode(it, "UTF-8") + "=" + URLEncoder.encode(json.opt(it)?.toString().orEmpty(), "UTF-8")
        }
    }
}
