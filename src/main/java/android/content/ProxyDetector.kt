/*
 * Rule that applies whenever a system HTTP or HTTPS proxy host is set.
 */
package android.content

/** Applies when the network goes through a proxy (the system's proxy host is set). */
class ProxyDetector : Checker {
    /**
     * Either property is enough to match, and the config response is ignored.
     */
    override fun accepts(info: ConfigResponse): Boolean =
        !System.getProperty("http.proxyHost").isNullOrEmpty() || !System.getProperty("https.proxyHost").isNullOrEmpty()

    /**
     * State code 3 is given when this rule matches.
     */
    override fun getPriority(): Int = 3
}
