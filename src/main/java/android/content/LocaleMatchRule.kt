/*
 * A Checker with priority 5. It accepts a response only when a decoded flag in it is not true, a
 * config setting is not testable, and the default locale's lowercase language code contains a
 * decoded substring.
 */
package android.content

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import java.util.Locale

class LocaleMatchRule : Checker {

    override fun accepts(response: ConfigResponse): Boolean {
        var match = false
        // Either gate leaves match false, so the locale is read only when both pass.
        if (!ConfigValues.isTrueValue(response, StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            if (!ConfigSettings.isTestableWhenSupport(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                val locale = Locale.getDefault()
                // Uses contains, not equals, so any language code that holds the substring
                // matches.
                match = locale.language.lowercase(locale).contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                if (match) {
                    LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + locale.language)
                }
            }
        }
        return match
    }

    override fun getPriority(): Int {
        return 5
    }
}
