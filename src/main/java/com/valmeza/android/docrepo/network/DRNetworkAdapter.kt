/*
 * Gives callers single entry points into RSPNetworkAdapter for creating service interfaces and for
 * sending posts and multipart uploads. Each function builds a new DRNetworkHelper from the Context
 * and hands it to RSPNetworkAdapter with the request. The object itself holds no state.
 */
package com.valmeza.android.docrepo.network

import android.content.Context

import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.RSPNetworkAdapter

import java.io.File
import java.util.HashMap

import retrofit2.Callback
import retrofit2.Response

object DRNetworkAdapter {

    fun asyncMultipartRequestForProfileImage(
        context: Context,
        url: String,
        files: HashMap<String, File>?,
        params: HashMap<String, String>,
        callBack: Callback<String>
    ) {
        RSPNetworkAdapter.asyncMultipartRequest(
            context, url, 1024,
            files, params, callBack, DRNetworkHelper(context)
        )
    }

    fun <S> createService(context: Context, serviceClass: Class<S>): S {
        // Resolves the server URL from UrlUtils with 1024, the same argument the helper uses for
        // its Referer header and first allowed domain, then delegates to the three-argument
        // overload.
        val serverUrl = UrlUtils(context).getUrl(1024)
        return createService(context, serverUrl, serviceClass)
    }

    fun <S> createService(
        context: Context,
        serverUrl: String,
        serviceClass: Class<S>
    ): S {
        return RSPNetworkAdapter.createService(
            context,
            serviceClass,
            serverUrl,
            DRNetworkHelper(context)
        )
    }

    /**
     * Function to perform synchronous post request
     */
    fun postRequest(
        context: Context,
        path: String,
        parameter: String,
        contentType: String,
        callback: Callback<String>?
    ): Response<String>? {
        // Looks up the server URL on each call rather than caching it, so the next post uses
        // whatever UrlUtils returns then.
        val serverUrl = UrlUtils(context).getUrl(1024)
        return RSPNetworkAdapter.postRequest(
            context, path, serverUrl, parameter,
            contentType, callback, DRNetworkHelper(context)
        )
    }

    /**
     * Sync multi-part request
     */
    fun synchronousMultipartRequest(
        context: Context,
        path: String,
        files: HashMap<String, File>?,
        params: HashMap<String, String>
    ): Response<String>? {
        return RSPNetworkAdapter.syncMultipartRequest(
            context, path, 1024,
            files, params, DRNetworkHelper(context)
        )
    }
}
