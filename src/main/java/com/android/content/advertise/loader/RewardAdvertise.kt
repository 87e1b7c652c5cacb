package com.android.content.advertise.loader

import android.app.U0
import android.app.g2
import android.app.k0
import android.app.z
import android.content.Context
import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.RewardAdvertiseListener
import com.android.content.log.LogUtil

/**
 * 激励广告加载管理器
 *
 * @param format 广告格式
 * @see AdFormat
 */
class RewardAdvertise(format: AdFormat) : k0<RewardAdvertise>(format) {

    init {
        U0.a.a().a(this)
    }

    fun loadToShow(activity: Context, extras: Map<String, Any?>? = null) {
        LogUtil.d(
            g2.a(byteArrayOf(), byteArrayOf()),
            "[loadToShow](${format.id}) trigger show, into ext_key1=${extras?.get(g2.a(byteArrayOf(), byteArrayOf()))}"
        )
        c(SystemClock.elapsedRealtime())
        f().b(extras)

        if (z.h.a(format.id)) {
            f().a(RewardLoadCallback(extras, this, activity))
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

    override fun release() {
        super.release()
        U0.a.a().b(this)
    }

    fun setListener(listener: RewardAdvertiseListener): RewardAdvertise {
        f().d.add(RewardListenerAdapter(listener, this))
        return this
    }
}
