/*
 * Supplies device identifiers through DeviceIdManager using the application held by
 * AppContextHolder, and reads country and language from LanguageUtils for the given context.
 * Country codes come back upper-cased and language codes lower-cased.
 */
package android.content

import com.android.content.utils.blankj_util.LanguageUtils

class DeviceInfoProvider : DeviceInfo {

    override fun getAndroidId(): String {
        return DeviceIdManager.getDeviceId(AppContextHolder.application)
    }

    override fun getGaId(): String {
        return DeviceIdManager.getAdvertisingId(AppContextHolder.application)
    }

    override fun getSystemCountry(context: Context): String {
        // A missing locale or empty country falls back to the fixed default string, which is not
        // upper-cased.
        return LanguageUtils.getLanguage(context)?.country?.takeIf {
            it.isNotEmpty()
        }?.uppercase() ?: g1.a(byteArrayOf(), byteArrayOf())
    }

    override fun getSystemLanguage(context: Context): String {
        // Same fallback as the country, applied to an empty or missing language.
        return LanguageUtils.getLanguage(context)?.language?.takeIf {
            it.isNotEmpty()
        }?.lowercase() ?: g1.a(byteArrayOf(), byteArrayOf())
    }

}
