package android.content

import android.app.Application

internal object AppContextHolder {

    private var _application: Application? = null

    val application: Application
        get() = _application ?: throw UninitializedPropertyAccessException(StringDecoder.decode(byteArrayOf(),
            byteArrayOf()
        ))

    val appContext: Context
        get() = application

    fun init(app: Application) {
        this._application = app
    }

    @JvmStatic
    fun clear() {
    }
}
