package com.android.content.advertise.loader

import android.app.g2
import android.app.k0
import android.app.z
import android.content.Context
import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.SplashAdvertiseListener
import com.android.content.log.LogUtil

/**
 * 开屏广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class SplashAdvertise(format: AdFormat) : k0<SplashAdvertise>(format) {

    fun loadToShow(activity: Context, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        c(SystemClock.elapsedRealtime())
        f().b(extras)

        if (z.h.a(format.id)) {
            f().a(SplashLoadCallback(extras, this, activity))
            load()
        } else {
            if (f().a(extras)) {
                a(true)
            }
        }
    }

    fun show(extras: Map<String, Any?>? = null): Boolean {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[show](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        c(SystemClock.elapsedRealtime())
        f().b(extras)
        return f().a(extras).also {
            if (it) {
                a(true)
            }
        }
    }

    fun setListener(listener: SplashAdvertiseListener): SplashAdvertise {
        f().d.add(SplashListenerAdapter(listener, this))
        return this
    }
}
