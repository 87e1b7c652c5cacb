package com.android.content.advertise.loader

import android.app.f1
import android.app.g2
import android.app.x
import android.content.Context
import android.view.ViewGroup
import com.android.content.log.LogUtil

/**
 * 开屏加载事件处理对象
 */
class SplashLoadCallback(
    extras: Map<String, Any?>?,
    private val advertise: SplashAdvertise,
    private val activity: Context,
) : f1(null, extras) {

    // 用户取消加载时上报错误
    override fun a() {
        LogUtil.d(g2.a(byteArrayOf(), byteArrayOf()), "[loadToShow](${advertise.format.id}) user cancel loading")
        advertise.b(804, g2.a(byteArrayOf(), byteArrayOf()), advertise.format)
    }

    override fun b() {
        advertise.dismissLoading()
    }

    override fun a(callback: x.a_2) {
        advertise.showLoading(activity, callback)
    }

    override fun a(container: ViewGroup?, extras: Map<String, Any?>?, statsCode: Int?, statsMsg: String?) {
        if (advertise.f().a(extras, statsCode, statsMsg)) {
            advertise.a(true)
        }
    }

    override fun g() {
        advertise.f().d.remove(this)
    }
}
