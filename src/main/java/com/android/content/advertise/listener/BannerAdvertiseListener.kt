/*
 * Receives callbacks across one banner's life: load result, show result, click and close. Each
 * callback gets the banner, and the failure callbacks add a code and an optional message.
 */
package com.android.content.advertise.listener

import com.android.content.advertise.loader.BannerAdvertise

interface BannerAdvertiseListener {
    fun onLoadSuccess(advertise: BannerAdvertise)
    fun onLoadFail(advertise: BannerAdvertise, code: Int, message: String?)
    fun onShowSuccess(advertise: BannerAdvertise)
    fun onShowFail(advertise: BannerAdvertise, code: Int, message: String?)
    fun onClick(advertise: BannerAdvertise)
    fun onClose(advertise: BannerAdvertise)
}
