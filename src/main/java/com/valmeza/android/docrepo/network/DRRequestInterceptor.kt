/*
 * Adds the helper's headers to each outgoing OkHttp request, reading them anew for every request,
 * then passes the rebuilt request down the chain.
 */
package com.valmeza.android.docrepo.network

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.utils.network.RSPNetworkAdapterHelper

import okhttp3.Interceptor.Chain
import okhttp3.Interceptor
import okhttp3.Response

class DRRequestInterceptor(val context: Context, var helper: RSPNetworkAdapterHelper) : Interceptor {

    override fun intercept(chain: Chain): Response {
        val request = chain.request()

        // Add the helper's non-empty headers to the outgoing request
        val requestBuilder = request.newBuilder()

        val headers = helper.headers
        if (headers != null) {
            for (s in headers.keys) {
                val value = headers[s]
                // Skips null or empty values, so an absent auth token means no token header;
                // addHeader appends rather than replaces.
                if (!TextUtils.isEmpty(value)) {
                    requestBuilder.addHeader(s, value!!)
                }
            }
        }
        val finalRequest = requestBuilder.build()
        return chain.proceed(finalRequest)
    }
}
