/*
 * Shows a pending native ad into the container given to showAd once loading completes. It marks
 * the controller showing on success. The loading-dialog and cancel hooks are empty, so native
 * loads show no dialog and report no cancel. onFinished removes the callback from the manager's
 * listeners.
 */
package com.android.content.advertise.loader

import android.app.LoadToShowCallback
import android.app.LoadingDialogCallbacks
import android.view.ViewGroup

/** 原生加载事件处理对象 */
class NativeLoadCallback(
    container: ViewGroup?,
    extras: Map<String, Any?>?,
    private val advertise: NativeAdvertise,
) : LoadToShowCallback(container, extras) {

    override fun showAd(container: ViewGroup?, extras: Map<String, *>?, statsCode: Int?, statsMsg: String?) {
        // The stats code and message from the load result are passed on to the manager.
        if (advertise.adManager.show(container, extras, statsCode, statsMsg)) {
            advertise.setShowing(true)
        }
    }

    override fun show() {
    }

    override fun destroy() {
    }

    override fun setCallback(callback: LoadingDialogCallbacks.DismissCallback) {
    }

    override fun onFinished() {
        // Unregisters itself so it cannot show again on a later load.
        advertise.adManager.listeners.remove(this)
    }
}
