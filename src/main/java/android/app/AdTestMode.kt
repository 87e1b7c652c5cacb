/*
 * Reads AppSettings' app secret on every call and keeps no copy here.
 */
package android.app

/** The ad test group the config server gave (stored by AdInfoLoader through AdManager2.setConfig). */
object AdTestMode {
    @JvmStatic
    fun current(): String = AppSettings.instance.getAppSecret()
}
