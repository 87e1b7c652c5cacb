package com.android.content.advertise.loader

import android.app.f1
import android.app.x
import android.view.ViewGroup

/** 原生加载事件处理对象 */
class NativeLoadCallback(
    container: ViewGroup?,
    extras: Map<String, Any?>?,
    private val advertise: NativeAdvertise,
) : f1(container, extras) {

    override fun a(container: ViewGroup?, extras: Map<String, Any?>?, statsCode: Int?, statsMsg: String?) {
        if (advertise.f().a(container, extras, statsCode, statsMsg)) {
            advertise.a(true)
        }
    }

    override fun a() {
    }

    override fun b() {
    }

    override fun a(callback: x.a_2) {
    }

    override fun g() {
        advertise.f().d.remove(this)
    }
}
