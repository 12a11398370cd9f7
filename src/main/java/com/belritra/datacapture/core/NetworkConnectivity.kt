/*
 * Classifies the active network as an integer code from the connectivity manager's current state
 * at the time of each call.
 */
package com.belritra.datacapture.core

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal class NetworkConnectivity(private val connectivityManager: ConnectivityManager) {

    // 1: no network, 2: cellular, 3: any other transport
    fun getConnectionType(): Int {
        // No active network and no capabilities for it both give 1.
        val network = connectivityManager.activeNetwork ?: return 1
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return 1

        return when {
            // Cellular wins even when the network also reports another transport.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            else -> 3 // Any non-cellular transport
        }
    }

    override fun toString() = "RealConnectivity@${hashCode()}"
}
