/*
 * Reads the active network from the connectivity service; a missing service or no active network
 * yields false rather than an exception.
 */
package com.valmeza.android.utils.network.networkmanagers

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network. */
class NetworkReachability {

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
