/*
 * Opens external targets for the host app: a store listing, a feedback email, a market page and
 * policy pages, each built from the app's own package name. Every method reports success as a
 * Boolean. It checks resolveActivity first and then falls back to a browser, a second market URI,
 * or an address or URL from ConfigSettings. Intents are started from the application context,
 * which is why FLAG_ACTIVITY_NEW_TASK is added before each startActivity call.
 */
package android.content

import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.utils.LaunchUtil
import com.android.content.utils.blankj_util.AppUtils
import android.net.Uri
import android.os.Build

class AppStoreLauncher : AbTestProviderBase(), AppLauncher {
    private companion object {
        /**
         * Used by launchAmazonEnable to test whether this package is installed.
         */
        val AMAZON_PACKAGE_NAME = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        /**
         * Joined with the package name to form the browser fallback URL in launchAmazon.
         */
        val AMAZON_STORE_URL_PREFIX =
            StringDecoder.decode(byteArrayOf(),byteArrayOf())
    }

    /**
     * Any exception, or no activity for the store intent, falls through to opening the listing in
     * a browser, so the result is then launchBrowser's result.
     */
    override fun launchAmazon(): Boolean {
        try {
            val uri = StringDecoder.decode(byteArrayOf(),byteArrayOf()) + AppContextHolder.appContext.packageName
            val intent = Intent(StringDecoder.decode(byteArrayOf(),byteArrayOf()), Uri.parse(uri))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A null result means nothing handles the URI; calling startActivity anyway would
            // throw ActivityNotFoundException.
            if (intent.resolveActivity(AppContextHolder.appContext.packageManager) != null) {
                AppContextHolder.appContext.startActivity(intent)
                return true
            }
        } catch (ignore: Exception) {
        }
        return LaunchUtil.launchBrowser(
            AppContextHolder.appContext,
            AMAZON_STORE_URL_PREFIX + AppContextHolder.appContext.packageName
        )
    }

    override fun launchAmazonEnable(): Boolean {
        return AppUtils.isAppInstalled(AMAZON_PACKAGE_NAME)
    }

    /**
     * Builds the subject and body once. They go to the caller's addresses if at least one is
     * non-empty, and otherwise to a configured address.
     */
    override fun launchEmailWithFeedback(vararg emails: String): Boolean {
        val packageName = AppContextHolder.appContext.packageName

        val versionCode = AppUtils.getAppVersionCode(packageName)
        val versionName = AppUtils.getAppVersionName(packageName)

        val appName: String = try {
            val packageManager = AppContextHolder.appContext.packageManager
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (ignore: Exception) {
            // If the label cannot be read, the feedback launch is aborted with false instead of
            // sending without an app name.
            return false
        }

        val activeNumber = BasementManager.activateDay
        val phoneModel = Build.MODEL
        val systemVersion = Build.VERSION.RELEASE

        // Subject shape is decoded prefix, app name, underscore, version name and a closing
        // bracket, e.g. prefix + "App_1.2]".
        val subject =
            StringDecoder.decode(byteArrayOf(),byteArrayOf()) + appName + "_" + versionName + "]"

        // Body joins the app name, the version name with the version code in parentheses, the
        // activation day, and model_release in brackets. trimIndent only strips common indentation
        // and blank edge lines.
        val content = StringBuilderUtil.appendDecoded(byteArrayOf(), byteArrayOf(), StringBuilder(), appName)
            .append(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            .append(versionName).append('(').append(versionCode)
            .append(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            .append(activeNumber)
            .append(StringDecoder.decode(byteArrayOf(),byteArrayOf())).append(phoneModel)
            .append('_').append(systemVersion).append(']').toString()
            .trimIndent()

        // A single non-empty entry is enough to pass every entry, empty ones included, to
        // launchEmail. For example, ("", "x") sends both.
        for (email in emails) {
            if (email.isNotEmpty()) {
                return LaunchUtil.launchEmail(
                    AppContextHolder.appContext, subject, content, *emails
                )
            }
        }

        // no usable address given, fall back to the configured one
        val feedback = ConfigSettings.optString(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        // The configured value is passed on even if it is empty.
        return LaunchUtil.launchEmail(AppContextHolder.appContext, subject, content, feedback)
    }

    /**
     * Tries one market URI and then a second on the same intent. It returns false only when
     * neither resolves.
     */
    override fun launchGoogleMarket(content: String?): Boolean {
        val intent = Intent(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
        intent.data = Uri.parse(
            StringDecoder.decode(byteArrayOf(),byteArrayOf()) + AppContextHolder.appContext.packageName
        )
        if (intent.resolveActivity(AppContextHolder.appContext.packageManager) != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.appContext.startActivity(intent)
        } else {
            // Same action with new data; the flag is added only after an activity resolves.
            intent.data = Uri.parse(
                StringDecoder.decode(byteArrayOf(),byteArrayOf()) + AppContextHolder.appContext.packageName
            )
            if (intent.resolveActivity(AppContextHolder.appContext.packageManager) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContextHolder.appContext.startActivity(intent)
            } else {
                // 商店找不到
                return false
            }
        }

        return true
    }

    /**
     * A null or empty url falls back to a configured URL, and the method returns false only if
     * that is empty too.
     */
    override fun launchPrivacyAgreement(url: String?): Boolean {
        var agreement = url
        if (agreement.isNullOrEmpty()) {
            agreement = ConfigSettings.optString(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            if (agreement.isEmpty()) {
                return false
            }
        }
        return LaunchUtil.launchBrowser(AppContextHolder.appContext, agreement)
    }

    /**
     * Same fallback as launchPrivacyAgreement, reading a separate config key.
     */
    override fun launchUserAgreement(url: String?): Boolean {
        var agreement = url
        if (agreement.isNullOrEmpty()) {
            agreement = ConfigSettings.optString(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
            if (agreement.isEmpty()) {
                return false
            }
        }
        return LaunchUtil.launchBrowser(AppContextHolder.appContext, agreement)
    }
}
