package com.android.content.advertise.loader

import android.app.g2
import android.app.k0
import android.app.z
import android.os.SystemClock
import android.view.ViewGroup
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.NativeAdvertiseListener
import com.android.content.log.LogUtil

/**
 * 原生广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class NativeAdvertise(format: AdFormat) : k0<NativeAdvertise>(format) {

    init {
        f().f = false
    }

    fun loadToShow(container: ViewGroup, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        c(SystemClock.elapsedRealtime())
        f().b(extras)

        if (z.h.a(format.id)) {
            if (!e()) {
                f().a(NativeLoadCallback(container, extras, this))
            }
            load()
        } else {
            if (f().a(container, extras)) {
                a(true)
            }
        }
    }

    fun show(container: ViewGroup, extras: Map<String, Any?>? = null): Boolean {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[show](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        c(SystemClock.elapsedRealtime())
        f().b(extras)
        return f().a(container, extras).also {
            if (it) {
                a(true)
            }
        }
    }

    fun setListener(listener: NativeAdvertiseListener): NativeAdvertise {
        f().d.add(NativeListenerAdapter(listener, this))
        return this
    }
}
