/*
 * Has the same six callbacks as the banner listener, but every interstitial argument is nullable,
 * so implementations must handle a null ad in each callback.
 */
package com.android.content.advertise.listener

import com.android.content.advertise.loader.InterstitialAdvertise

interface InterstitialAdvertiseListener {
    fun onLoadSuccess(advertise: InterstitialAdvertise?)
    fun onLoadFail(advertise: InterstitialAdvertise?, code: Int, message: String?)
    fun onShowSuccess(advertise: InterstitialAdvertise?)
    fun onShowFail(advertise: InterstitialAdvertise?, code: Int, message: String?)
    fun onClick(advertise: InterstitialAdvertise?)
    fun onClose(advertise: InterstitialAdvertise?)
}
