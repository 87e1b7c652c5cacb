/*
 * Rule that applies when the device has no usable network.
 */
package android.content

import com.android.content.log.LogUtil

/**
 * Matches only while offline and then logs a debug line; the config content is not looked at.
 */
class NoNetworkChecker : Checker {
    override fun accepts(info: ConfigResponse): Boolean {
        return if (NetworkUtil.isNetworkAvailable(AppContextHolder.application)) {
            false
        } else {
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
            true
        }
    }

    override fun getPriority(): Int {
        // State code 1 is given when this rule matches.
        return 1
    }
}
