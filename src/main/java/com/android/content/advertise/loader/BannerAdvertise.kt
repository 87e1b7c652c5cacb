package com.android.content.advertise.loader

import android.app.g2
import android.app.i0
import android.app.k0
import android.app.z
import android.os.SystemClock
import android.view.ViewGroup
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.BannerAdvertiseListener
import com.android.content.log.LogUtil

/**
 * Banner广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class BannerAdvertise(format: AdFormat) : k0<BannerAdvertise>(format) {

    private var pendingCallback: i0? = null
    private var extras: Map<String, Any?>? = null

    init {
        f().f = false
    }

    fun loadToShow(container: ViewGroup, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        this.extras = extras
        c(SystemClock.elapsedRealtime())
        f().b(extras)

        if (z.h.a(format.id)) {
            if (!e()) {
                val callback = BannerLoadCallback(container, extras, this)
                // 替换之前注册的加载回调
                pendingCallback?.let {
                    f().b(it)
                }
                pendingCallback = callback

                f().a(callback)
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
        this.extras = extras
        c(SystemClock.elapsedRealtime())
        f().b(extras)
        return f().a(container, extras).also {
            if (it) {
                a(true)
            }
        }
    }

    fun setVisible(isShowing: Boolean) {
        f().a(extras, isShowing)
    }

    override fun release() {
        super.release()
        pendingCallback = null
    }

    fun setListener(listener: BannerAdvertiseListener): BannerAdvertise {
        f().d.add(BannerListenerAdapter(listener, this))
        return this
    }
}
