/*
 * Receives AppsFlyer's conversion and attribution callbacks. Successful conversion data goes to
 * the onConversion callback, and both kinds of failure are logged as warnings.
 */
package android.content

import com.android.content.core.common.constant.Attribute
import com.android.content.log.LogUtil
import com.appsflyer.AppsFlyerConversionListener

/** AppsFlyer's conversion listener: hands the conversion data on, logs the failures. */
class AppsFlyerListener(private val onConversion: (Map<String, Any>) -> Unit) : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        // Null conversion data is dropped without calling onConversion.
        data?.let(onConversion)
    }

    override fun onConversionDataFail(error: String?) {
        LogUtil.w(Attribute.APPSFLYER, "conversion data failed: $error")
    }

    /**
     * Deep-link open attribution is accepted and ignored.
     */
    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
    }

    override fun onAttributionFailure(error: String?) {
        LogUtil.w(Attribute.APPSFLYER, "attribution failed: $error")
    }
}
