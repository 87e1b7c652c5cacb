/*
 * Describes an HTTP call whose fields can be set only through Builder, and turns it into an OkHttp
 * request. Builder collects the method, content type, charset, url, headers, params and body text,
 * and build copies them into a new Request. newBuilder does the reverse, so a request can be
 * changed and rebuilt. toOkHttpRequest passes the Request to a GET or POST builder, chosen by
 * comparing method with the HttpMethod constants.
 */
package com.android.content.network.bean.request

import android.content.GetRequestBuilder
import android.content.PostRequestBuilder
import android.content.g1

import com.android.content.network.bean.constant.ContentType
import com.android.content.network.bean.constant.HttpMethod

class Request private constructor() {

    var method: String = HttpMethod.GET
        private set
    var contentType: String = ContentType.DEFAULT
        private set
    var charset: String? = null
        private set
    var url: String? = null
        private set
    var headers: MutableMap<String, Any>? = null
        private set
    var params: MutableMap<String, Any>? = null
        private set
    var content: String? = null
        private set

    /**
     * Null fields are skipped, so the new Builder keeps its own defaults for them. addHeaders and
     * addParams copy into fresh maps, so adding entries through the returned builder leaves this
     * request's maps unchanged.
     */
    fun newBuilder(): Builder {
        val builder = Builder()
        builder.method(this.method)
        builder.contentType(this.contentType)
        charset?.let {
            builder.charset(it)
        }
        url?.let {
            builder.url(it)
        }
        headers?.let {
            builder.addHeaders(it)
        }
        params?.let {
            builder.addParams(it)
        }
        content?.let {
            builder.setContent(it)
        }
        return builder
    }

    /**
     * when compares strings with equals, so any string equal to HttpMethod.GET or HttpMethod.POST
     * is accepted. Any other value throws IllegalArgumentException, with the method appended to
     * the message.
     */
    fun toOkHttpRequest(): okhttp3.Request {
        return when (method) {
            HttpMethod.GET -> {
                GetRequestBuilder(this).build()
            }
            HttpMethod.POST -> {
                PostRequestBuilder(this).build()
            }
            else -> {
                throw IllegalArgumentException(g1.a(byteArrayOf(), byteArrayOf()) + method)
            }
        }
    }

    /**
     * HttpRequest的建造者
     * [Request]
     */
    class Builder {
        /**
         * These defaults are what build uses when method or contentType is never called.
         */
        private var method: String = HttpMethod.GET
        private var contentType: String = ContentType.DEFAULT
        private var charset: String? = null

        private var url: String? = null
        private var headers: MutableMap<String, Any>? = null

        private var params: MutableMap<String, Any>? = null

        private var content: String? = null

        /**
         * 设置请求的url地址
         */
        fun url(url: String) = apply {
            this.url = url
        }

        /**
         * 设置请求的method
         */
        fun method(method: String) = apply {
            this.method = method
        }

        /**
         * 设置请求的contentType
         */
        fun contentType(contentType: String) = apply {
            this.contentType = contentType
        }

        /**
         * 设置请求的编码
         */
        fun charset(charset: String) = apply {
            this.charset = charset
        }
        /**
         * Creates the header map on first use. A repeated key replaces its earlier value.
         */
        fun addHeader(key: String, value: Any): Builder {
            if (headers == null) {
                headers = mutableMapOf()
            }
            headers?.put(key, value)
            return this
        }

        /**
         * Merges into the existing map rather than replacing it. Keys already present take the
         * incoming values.
         */
        fun addHeaders(headers: Map<String, Any>): Builder {
            if (this.headers == null) {
                this.headers = mutableMapOf()
            }
            this.headers?.putAll(headers)
            return this
        }

        /**
         * 添加参数
         */
        fun addParam(key: String, value: Any): Builder {
            // Same lazy creation and overwrite rule as addHeader, applied to params.
            if (params == null) {
                params = mutableMapOf()
            }
            params?.put(key, value)
            return this
        }

        /**
         * 添加参数
         */
        fun addParams(params: Map<String, Any>): Builder {
            if (this.params == null) {
                this.params = mutableMapOf()
            }
            this.params?.putAll(params)
            return this
        }
        /**
         * A later call replaces the earlier text.
         */
        fun setContent(content: String): Builder {
            this.content = content
            return this
        }
        /**
         * Maps are handed over by reference. Once a map exists, adding headers or params to this
         * Builder after build also changes the built Request. Calling build again gives another
         * Request that shares those maps.
         */
        fun build(): Request {
            val request = Request()
            request.method = method
            request.contentType = contentType
            request.charset = charset
            request.url = url
            request.headers = headers
            request.params = params
            request.content = content
            return request
        }
    }
}
