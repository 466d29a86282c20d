/*
 * Configures the shared network adapter for this module by overriding RSPNetworkAdapterHelper
 * properties. Each property getter builds its value anew on every read: the domain list, an
 * interceptor that copies headers onto requests, a DRGsonFactory tied to this helper, and the
 * header map itself.
 */
package com.valmeza.android.docrepo.network

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.converter.RSPGsonConverter
import com.valmeza.android.utils.storage.GlobalData

import java.util.HashMap

import okhttp3.Interceptor

class DRNetworkHelper(context: Context) : RSPNetworkAdapterHelper(context) {

    /**
     * Method to get the allowed domains
     */
    override val allowedDomains: Array<String>
        get() {
            // The comma-separated external value adds one domain per piece, e.g. "a.com,b.com"
            // appends two entries after the three UrlUtils URLs.
            val ext_allow_domain = GlobalData.getInstance().getExternalString("83", "")
            return arrayOf(
                UrlUtils(
                    context
                ).getUrl(1024),
                UrlUtils(context).getUrl(768),
                UrlUtils(context).getUrl(512)
            ) + ext_allow_domain.split(",")
        }

    /**
     * Function override to set request header for this request
     */
    override val requestInterceptor: Interceptor get() {
        return DRRequestInterceptor(
            context, this
        )
    }

    /**
     * function to return our custom type adaptor factory class
     */
    override val gsonConverter: RSPGsonConverter get() {
        return DRGsonFactory(
            context, this
        )
    }

    /*
     * Function for setting the custom header value
     */
    override val headers: HashMap<String, String>
        get() {
            val headers = HashMap<String, String>()
            val session = RSPSession.getInstance()
            // Read on each access, so a token changed in RSPSession is picked up by the next
            // request; DRRequestInterceptor drops the header when the token is empty.
            val authToken = session.getAuthToken()
            headers["X-valmeza-csrf-token-X"] = authToken
            headers["x-valmeza-requested-with-x"] = "XMLHttpRequest"
            val url = UrlUtils(context).getUrl(1024)
            headers["Referer"] = url
            return headers
        }
}
