/*
 * Links one pending rewarded load to its display. The base is built with a null container. showAd
 * calls fetch on the controller's manager with the load's stats code and message and marks it
 * showing on success. Dialog hooks open and close the controller's loading dialog in the captured
 * activity, and onFinished unregisters the callback.
 */
package com.android.content.advertise.loader

import android.app.LoadToShowCallback
import android.app.g2
import android.app.LoadingDialogCallbacks
import android.content.Context
import android.view.ViewGroup
import com.android.content.log.LogUtil

/** 激励加载事件处理对象 */
class RewardLoadCallback(
    extras: Map<String, Any?>?,
    private val advertise: RewardAdvertise,
    private val activity: Context,
) : LoadToShowCallback(null, extras) {

    // 用户取消加载时上报错误
    override fun show() {
        LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "[loadToShow](${advertise.format.id}) user cancel loading")
        // Runs when loading is cancelled, so the report is made against this controller's format.
        advertise.b(804, g2.a(byteArrayOf(), byteArrayOf()), advertise.format)
    }

    override fun destroy() {
        advertise.dismissLoading()
    }

    override fun setCallback(callback: LoadingDialogCallbacks.DismissCallback) {
        // The dialog opens in the activity captured at construction and receives the dismiss
        // callback.
        advertise.showLoading(activity, callback)
    }

    override fun showAd(container: ViewGroup?, extras: Map<String, *>?, statsCode: Int?, statsMsg: String?) {
        if (advertise.adManager.fetch(extras, statsCode, statsMsg)) {
            advertise.setShowing(true)
        }
    }

    override fun onFinished() {
        // Unregisters itself so it cannot fetch again on a later load.
        advertise.adManager.listeners.remove(this)
    }
}
