/*
 * Mirrors the banner listener for native ads: six callbacks that each receive the non-null native
 * ad, with a code and an optional message on failures.
 */
package com.android.content.advertise.listener

import com.android.content.advertise.loader.NativeAdvertise

interface NativeAdvertiseListener {
    fun onLoadSuccess(advertise: NativeAdvertise)
    fun onLoadFail(advertise: NativeAdvertise, code: Int, message: String?)
    fun onShowSuccess(advertise: NativeAdvertise)
    fun onShowFail(advertise: NativeAdvertise, code: Int, message: String?)
    fun onClick(advertise: NativeAdvertise)
    fun onClose(advertise: NativeAdvertise)
}
