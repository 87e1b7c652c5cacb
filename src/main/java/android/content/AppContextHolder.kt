package android.content

import android.app.Application

import com.android.content.utils.blankj_util.listeners.UtilsActivityLifecycleImpl

internal object AppContextHolder {

    private var _application: Application? = null

    val application: Application
        get() = _application ?: throw UninitializedPropertyAccessException(StringDecoder.decode(byteArrayOf(),
            byteArrayOf()
        ))

    fun init(app: Application) {
        this._application = app
        UtilsActivityLifecycleImpl.init(app)
    }

    @JvmStatic
    fun clear() {
    }
}
