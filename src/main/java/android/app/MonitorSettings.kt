/*
 * Holds two ad unit ids read from ConfigSettings.testValues and reports whether a given id equals
 * one of them. loadTestValues must run first; until then both ids are empty and every check
 * returns false.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

/**
 * Ad unit ids to monitor, read from the configured test values.
 */
object MonitorSettings {

    var monitorAdmob = ""

    var monitorFb = ""

    fun loadTestValues() {
        val tv = ConfigSettings.testValues

        monitorAdmob = tv.optString(StringCipher.decode(byteArrayOf(), byteArrayOf()))
        monitorFb = tv.optString(StringCipher.decode(byteArrayOf(), byteArrayOf()))

        LogUtil.i(StringCipher.decode(byteArrayOf(), byteArrayOf()), "monitoraadm=$monitorAdmob, monitorfb=$monitorFb")
    }

    fun isFbMonitored(placementId: String?): Boolean {
        if (placementId.isNullOrEmpty()) return false
        // Null or empty input gives false, and an empty configured id matches nothing.
        return monitorFb.isNotEmpty() && monitorFb == placementId
    }

    fun isAdmobMonitored(adUnitId: String?): Boolean {
        if (adUnitId.isNullOrEmpty()) return false
        return monitorAdmob.isNotEmpty() && monitorAdmob == adUnitId
    }
}
