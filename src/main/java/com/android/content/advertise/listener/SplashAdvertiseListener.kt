/*
 * Matches the interstitial listener for splash ads: every ad argument is nullable, and the failure
 * callbacks add a code and an optional message.
 */
package com.android.content.advertise.listener

import com.android.content.advertise.loader.SplashAdvertise

interface SplashAdvertiseListener {
    fun onLoadSuccess(advertise: SplashAdvertise?)
    fun onLoadFail(advertise: SplashAdvertise?, code: Int, message: String?)
    fun onShowSuccess(advertise: SplashAdvertise?)
    fun onShowFail(advertise: SplashAdvertise?, code: Int, message: String?)
    fun onClick(advertise: SplashAdvertise?)
    fun onClose(advertise: SplashAdvertise?)
}
