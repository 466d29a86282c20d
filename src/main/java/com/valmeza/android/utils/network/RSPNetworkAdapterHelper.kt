/*
 * Supplies the per-app pieces RSPNetworkAdapter plugs in: requestInterceptor is added after the
 * connection interceptor, and gsonConverter becomes each Retrofit service's converter.
 */
package com.valmeza.android.utils.network

import android.content.Context
import com.valmeza.android.utils.network.converter.RSPGsonConverter
import okhttp3.Interceptor
import java.util.HashMap

/**
 * HELPER CLASS FOR NetworkAdapter
 */
abstract class RSPNetworkAdapterHelper(val context: Context) {
    abstract val headers: HashMap<String, String>
    abstract val allowedDomains: Array<String>
    abstract val requestInterceptor: Interceptor
    abstract val gsonConverter: RSPGsonConverter
}
