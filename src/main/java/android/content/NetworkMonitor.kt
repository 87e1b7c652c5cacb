/*
 * Tracks whether the device is connected and publishes it as a Boolean StateFlow. start registers
 * the callback through NetworkStateReceiver, and stop unregisters it through the same receiver.
 * Only availability and loss events recompute connectivity, which then goes through setOk to the
 * UI thread and into emit.
 */
package android.content

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import com.android.content.core.network.NetworkStateReceiver
import com.android.content.log.LogUtil
import com.android.content.utils.thread.ThreadUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object NetworkMonitor {

    /**
     * Starts false, so collectors see "not connected" until a callback or setOk reports otherwise.
     */
    private val _state = MutableStateFlow(false)
    val state: StateFlow<Boolean> = _state

    /**
     * Holds the handle from start so that stop can unregister the callback.
     */
    private var receiver: NetworkStateReceiver? = null

    // Only emits when the connectivity state actually changes
    private fun emit(ok: Boolean) {
        // The value check avoids a redundant assignment; tryEmit on a MutableStateFlow never
        // suspends, so it cannot drop the value.
        if (_state.value != ok) _state.tryEmit(ok)
    }

    fun setOk(isOk: Boolean) {
        // Public so other code can push a state directly; the write is posted via
        // ThreadUtils.runOnUiThread rather than run on the caller's thread.
        ThreadUtils.runOnUiThread { emit(isOk) }
    }

    fun start(context: Context) {
        // The callback property is already set here, because an object's properties are
        // initialised before any of its methods run.
        receiver = NetworkStateReceiver.register(context, callback)
    }

    fun stop(context: Context) {
        receiver?.stop(context)
    }

    // Logs network events; availability changes also refresh the connectivity state
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Checks overall device connectivity rather than this one network, so the state
            // reflects any usable network.
            val isOk = NetworkUtil.isNetworkConnected(AppContextHolder.application)
            setOk(isOk)
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), {
                append(g1.a(byteArrayOf(), byteArrayOf())).append(network).append("\n")
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(isOk)
            })
        }

        // Only logs; a blocked network does not change the published state here.
        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), {
                append(g1.a(byteArrayOf(), byteArrayOf())).append(network).append("\n")
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(blocked)
            })
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), {
                append(g1.a(byteArrayOf(), byteArrayOf())).append(network).append("\n")
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(networkCapabilities)
            })

        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), {
                append(g1.a(byteArrayOf(), byteArrayOf())).append(network).append("\n")
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(linkProperties)
            })
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()) + network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Another network may still be connected after this one is lost, so isOk can still be
            // true.
            val isOk = NetworkUtil.isNetworkConnected(AppContextHolder.application)
            setOk(isOk)
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), {
                append(g1.a(byteArrayOf(), byteArrayOf())).append(network).append("\n")
                    .append(g1.a(byteArrayOf(), byteArrayOf())).append(isOk)
            })
        }

        // Logs only; the published state is left unchanged.
        override fun onUnavailable() {
            super.onUnavailable()
            LogUtil.d(g1.a(byteArrayOf(), byteArrayOf()), g1.a(byteArrayOf(), byteArrayOf()))
        }
    }
}
