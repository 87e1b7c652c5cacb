/*
 * Holds four content-type strings, each computed once by g1.a when the object is first used and
 * then returned unchanged by its getter; Request starts from DEFAULT.
 */
package com.android.content.network.bean.constant

import android.content.g1

object ContentType {
    private val defaultType: String = g1.a(byteArrayOf(), byteArrayOf())

    val DEFAULT: String get() = defaultType

    private val formType: String = g1.a(byteArrayOf(), byteArrayOf())

    val FORM: String get() = formType

    private val jsonType: String = g1.a(byteArrayOf(), byteArrayOf())

    val JSON: String get() = jsonType

    private val octetType: String = g1.a(byteArrayOf(), byteArrayOf())

    val OCTET: String get() = octetType
}
