/*
 * Answers questions about the device's connection: whether it is connected, the transport type,
 * and whether an HTTP proxy or a tunnel interface is active. Every query catches failures from the
 * system services and reports "not connected", "no proxy" or "no tunnel" instead of throwing.
 * Connectivity is read from ConnectivityManager. Proxy settings come from JVM system properties.
 * Tunnels are found by scanning the network interfaces.
 */
package android.content

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.NetworkInterface

/** Connectivity facts of the device. */
object NetworkUtil {
    /**
     * Answers null when the service call fails or there is no active network.
     */
    private fun capabilities(context: Context): NetworkCapabilities? = runCatching {
        val cm = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        cm.getNetworkCapabilities(cm.activeNetwork)
    }.getOrNull()

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = runCatching {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    }.getOrDefault(false)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = isNetworkConnected(context)

    /** "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" when not connected. */
    @JvmStatic
    fun getNetworkName(context: Context): String {
        // Connectivity is checked first, so an active network that is not connected still reports
        // "NONE".
        if (!isNetworkConnected(context)) return "NONE"
        val caps = capabilities(context) ?: return "OTHER"
        return when {
            // Wi-Fi is tested before cellular, so a network with both transports reports "WIFI".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }

    /** An HTTP proxy is set for this process. */
    @JvmStatic
    fun isProxyNetwork(context: Context): Boolean {
        val host = System.getProperty("http.proxyHost")
        // A missing or non-numeric port becomes -1, so a host without a valid port is not treated
        // as a proxy.
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !host.isNullOrEmpty() && port != -1
    }

    /** A VPN interface (tun, ppp, pptp) is up. */
    @JvmStatic
    fun hasUpNetworkInterface(): Boolean = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any {
            // Only interfaces that are up count, and only by these name prefixes.
            it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp") || it.name.startsWith("pptp"))
        }
    }.getOrDefault(false)
}
