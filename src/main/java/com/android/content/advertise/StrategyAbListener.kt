/*
 * When the AB config loads, passes the AB detail string for a fixed key to PromotionSdk as its
 * strategy; failures are ignored.
 */
package com.android.content.advertise

import android.app.g2
import com.android.content.BasementManager
import com.android.content.listener.AbListener
import com.android.promotion.PromotionSdk

class StrategyAbListener : AbListener{
    override fun onSuccess() {
        PromotionSdk.replaceStrategy(
            BasementManager.optAbDetailString(g2.a(byteArrayOf(), byteArrayOf()))
        )
    }

    // 分流配置获取失败时不做处理
    override fun onFailed(abKey: String, abValue: String) {
    }
}
