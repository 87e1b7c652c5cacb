/*
 * Connects a BannerAdvertise to AbstractBanner's show step. showAd asks the advertise's ad manager
 * to show the ad and marks the advertise as showing only when that call returns true; destroy does
 * nothing here.
 */
package com.android.content.advertise.loader

import android.app.AbstractBanner
import android.view.ViewGroup

/** Banner加载事件处理对象 */
class BannerLoadCallback(
    container: ViewGroup?,
    extras: Map<String, Any?>?,
    private val advertise: BannerAdvertise,
) : AbstractBanner(container, extras) {

    override fun showAd(container: ViewGroup?, extras: Map<String, *>?, statsCode: Int?, statsMsg: String?) {
        if (advertise.adManager.show(container, extras, statsCode, statsMsg)) {
            advertise.setShowing(true)
        }
    }

    override fun destroy() {
    }
}
