package com.android.content.core.network

import android.content.Context
import android.content.NetworkMonitor
import android.content.NetworkUtil
import android.net.ConnectivityManager

/** Registers a network callback with the ConnectivityManager and sets the current state at once. */
class NetworkStateReceiver private constructor(private val callback: ConnectivityManager.NetworkCallback) {

    fun stop(context: Context) {
        runCatching { (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(callback) }
    }

    companion object {
        @JvmStatic
        fun register(context: Context, callback: ConnectivityManager.NetworkCallback): NetworkStateReceiver {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(callback)
            NetworkMonitor.setOk(NetworkUtil.isNetworkConnected(context))
            return NetworkStateReceiver(callback)
        }
    }
}
