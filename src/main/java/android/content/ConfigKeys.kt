package android.content

/** Names of settings-file keys read by the attribution. */
object ConfigKeys {
    /** The AppsFlyer dev key's name in its settings block. */
    fun appsFlyerKeyName(): String = "devKey"
}
