/*
 * Supplies the analytics upload address and signs request urls. loadHosts() has to run before
 * analyticsUrl is read, or that url stays empty. fetchSignedParams() returns the header triple
 * that ContentApi attaches to each A/B request.
 */
package android.content

import android.app.Application
import com.android.content.config.ConfigSettings
import java.net.URL
import java.security.MessageDigest

/** The servers' addresses from the settings, and the signed headers the game's servers check. */
object HostConfig {
    /** Where the analytics events are uploaded. */
    var analyticsUrl: String = ""
        private set

    fun loadHosts(application: Application) {
        // The address is rebuilt from the settings host each time this runs.
        analyticsUrl = "http://" + ConfigSettings.HOST + "/analytics/upload"
    }

    /** Headers signing [url]: product id, timestamp and the SHA-256 of path, timestamp and product id. */
    fun fetchSignedParams(url: String): Map<String, String> {
        val timestamp = System.currentTimeMillis().toString()
        val product = ConfigSettings.PRODUCT_ID.toString()
        // An unparseable url is hashed whole instead of its path.
        val path = runCatching { URL(url).path }.getOrDefault(url)
        // Path, timestamp and product are concatenated without separators; for example, path "/a",
        // timestamp "1000" and product "7" hash "/a10007".
        val digest = MessageDigest.getInstance("SHA-256").digest((path + timestamp + product).toByteArray())
        return linkedMapOf(
            "productId" to product,
            "timestamp" to timestamp,
            "sign" to digest.joinToString("") { "%02x".format(it) }
        )
    }
}
