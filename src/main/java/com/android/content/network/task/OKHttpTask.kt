/*
 * Wraps one OkHttp Call as a NetworkTask. execute runs the call synchronously through
 * FirebasePerfOkHttpClient, which records performance data, and cancel stops it.
 */
package com.android.content.network.task

import android.content.NetworkTask

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException

import okhttp3.Call
import okhttp3.Response

/**
 * OkHttp3的Task
 *
 */
class OKHttpTask(private val call: Call): NetworkTask<Response> {
    override fun cancel() {
        // An already canceled call is left alone, so repeated cancel calls do nothing.
        if (call.isCanceled()) {
            return
        }
        call.cancel()
    }
    /**
     * Blocks the calling thread. An OkHttp Call can run only once, so a second execute fails.
     */
    @Throws(IOException::class)
    override fun execute(): Response {
        return FirebasePerfOkHttpClient.execute(call)
    }
}
