/*
 * Holds the two method strings, computed once by g1.a; Request.toOkHttpRequest matches only these.
 */
package com.android.content.network.bean.constant

import android.content.g1

object HttpMethod {
    private val httpGet: String = g1.a(byteArrayOf(), byteArrayOf())

    val GET: String get() = httpGet

    private val httpPost: String = g1.a(byteArrayOf(), byteArrayOf())

    val POST: String get() = httpPost
}
