/*
 * Builds Retrofit services over a freshly configured OkHttpClient and uses them to send multipart
 * and plain POST requests. Each request goes through createService, which calls getNetworkClient
 * to assemble cookies, the shared disk cache, the connection pool, timeouts, interceptors, TLS, an
 * optional proxy and certificate pinning. The object holds shared state: the lazily created cache,
 * and timeout and maxConnections. The interceptor updates those two from Keep-Alive response
 * headers, and the next client built reads them for its pool. Calls run synchronously when no
 * callback is given and are enqueued otherwise. Failures are logged, passed to the callback and
 * answered with null.
 */
package com.valmeza.android.utils.network

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.annotation.NonNull
import com.valmeza.android.account.managers.network.ValmezaSocketFactory
import com.valmeza.android.account.managers.network.ValmezaTrustManager
import com.valmeza.android.account.managers.network.ZNUrlSession
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.network.networkmanagers.NetworkReachability
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.HashMap
import java.util.concurrent.TimeUnit

object RSPNetworkAdapter{

    /**
     * Keep-Alive timeout in seconds, written by the interceptor in getNetworkClient; when above 0,
     * the next client built uses it as the connection pool's idle time.
     */
    var timeout: Long = 0
    /**
     * Keep-Alive max, also written by that interceptor; it becomes the pool's idle connection
     * count only while both timeout and this value are above 0.
     */
    var maxConnections = 0

    private var cache: Cache? = null

    /**
     * Creates the 10 MiB (10,485,760 byte) cache on the first call and returns the same instance
     * afterwards; the lock stops two threads from each creating a Cache.
     */
    private fun getCache(context: Context): Cache = synchronized(this) {
        cache ?: Cache(createDefaultCacheDir(context), (10 * 1024 * 1024).toLong()).also { cache = it }
    }

    /**
     * Get Default Cache Dir provided by Android Framework
     */
    private fun createDefaultCacheDir(context: Context): File {

        if (context.applicationContext.externalCacheDir == null)
            context.applicationContext.cacheDir

        return context.cacheDir
    }

    private fun createPartFromFile(name: String, fileName: String, file: File): MultipartBody.Part {
        // The extension is the text after the last dot, lowercased, so "Photo.JPG" looks up "jpg";
        // a name with no dot uses the whole name. An extension MimeTypeMap does not know makes !!
        // throw, which multipartRequest catches and reports as a failure.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase()
        )!!
        return MultipartBody.Part.createFormData(
            name, fileName,
            RequestBody.create(MediaType.parse(mimeType), file)
        )
    }

    private fun createPartFromString(contentType: String?, paramValue: String?): RequestBody {
        // Null or empty values are sent as an empty part rather than skipped.
        val finalParamValue = if (TextUtils.isEmpty(paramValue)) "" else paramValue

        // With no content type, each field is typed multipart/form-data; the public
        // multipartRequest always passes an empty string, so it takes this branch.
        return if (TextUtils.isEmpty(contentType)) {
            val mediaType = MediaType.parse(MultipartBody.FORM.toString())
            RequestBody.create(mediaType, finalParamValue!!)
        } else {
            val mediaType = MediaType.parse(contentType!!)
            RequestBody.create(mediaType, finalParamValue!!)
        }
    }

    fun multipartRequest(
        context: Context,
        servicePath: String?,
        urlId: Int,
        fileMap: HashMap<String, File>?,
        params: HashMap<String, String>,
        callback: Callback<String>?,
        helper: RSPNetworkAdapterHelper?
    ): Response<String>? {

        return  multipartRequest(context,servicePath, urlId, fileMap,params,callback,"", helper)
    }

    // Executes the call synchronously when callback is null, otherwise enqueues it and reports through callback
    private fun multipartRequest(
        context: Context,
        servicePath: String?,
        urlId: Int,
        fileMap: HashMap<String, File>?,
        params: HashMap<String, String>,
        callback: Callback<String>?,
        contentType:String,
        helper: RSPNetworkAdapterHelper?
    ): Response<String>? {

        try {
            val parts = arrayListOf<MultipartBody.Part>()
            val partMap = HashMap<String, RequestBody>()

            // Send the fileMap as inputStream
            fileMap?.keys?.forEach {
                // Each part's form name is the map key, while its filename is the File's own name.
                val fileName = fileMap[it]!!.name
                parts.add(createPartFromFile(it, fileName, fileMap[it]!!))
            }

            for (key in params.keys)
                partMap[key] = createPartFromString(contentType, params[key])

            val baseUrl = UrlUtils(context).getUrl(urlId)

            // A null helper makes !! throw here; like any other exception in this block, it ends
            // in the catch, which logs it and passes it to the callback.
            val service = createService(context, MultiPartService::class.java, baseUrl, helper!!)

            val call = service.multiPartService(servicePath, partMap, parts)
            return if (callback == null)
                call.execute()
            else {
                call.enqueue(callback)
                null
            }
        } catch (e: Exception) {
            RflxLoggerUtil.e("Multipart Error - ", e.toString())
            // The failure is reported with a null Call and the message rewrapped in an
            // IOException; with no callback, the only result is the null return below.
            callback?.onFailure(null, IOException(e.message))
        }

        // Null is returned both here on failure and after enqueueing, so a null result alone does
        // not tell the two apart.
        return null
    }

    fun postRequest(context: Context, path: String, baseUrl: String?, parameter: String, contentType: String, callback: Callback<String>?, helper: RSPNetworkAdapterHelper?): Response<String>? {
        val requestBody: RequestBody = RequestBody.create(MediaType.parse(contentType),parameter)


        try {
            // Unlike multipartRequest, this takes the base URL directly; a null baseUrl or helper
            // throws inside the try and is reported through the callback.
            val service = createService(context, MultiPartService::class.java, baseUrl!!, helper!!)
            val call = service.postRequestService(path,requestBody)
            return if (callback == null)
                call.execute()
            else {
                call.enqueue(callback)
                null
            }
        } catch (e: Exception) {
            RflxLoggerUtil.e("Multipart Error - ", e.toString())
            callback?.onFailure(null, IOException(e.message))
        }

        return null
    }

    fun syncMultipartRequest(context: Context, path: String, urlId: Int, fileMap: HashMap<String, File>?, params: HashMap<String, String>, helper: RSPNetworkAdapterHelper?): Response<String>? {


        return multipartRequest(context,path,urlId,fileMap,params,null,helper)
    }

    fun asyncMultipartRequest(context: Context, path: String, urlId: Int, fileMap: HashMap<String, File>?, params: HashMap<String, String>, @NonNull cb: Callback<String>, networkAdapterHelper: RSPNetworkAdapterHelper) {
        // Runs on a new thread and returns at once; since cb is non-null, the call is enqueued,
        // and all results, including setup failures, arrive through cb.
        Thread(Runnable { multipartRequest(context, path, urlId, fileMap, params, cb, networkAdapterHelper) }).start()
    }

    /**
     * Each call builds a new Retrofit instance over a new client from getNetworkClient, so every
     * service picks up the current timeout and maxConnections.
     */
    fun <S> createService(
        context: Context,
        serviceClass: Class<S>,
        baseUrl: String,
        networkAdapterHelper: RSPNetworkAdapterHelper
    ): S {

        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getNetworkClient(context, networkAdapterHelper))
            .addConverterFactory(networkAdapterHelper.gsonConverter)
        return builder.build().create(serviceClass)
    }

    /**
     * Interceptors run in the order added: the connection interceptor first, then the helper's
     * interceptor and a pass-through, then logging.
     */
    fun getNetworkClient(context: Context, helper: RSPNetworkAdapterHelper?): OkHttpClient {

        val builder = OkHttpClient().newBuilder()
        val cookieStore = RSPCookieStore.getInstance(context).cookieStore
        if (RSPCookieStore.getInstance(context).cookieStore != null) builder.cookieJar(cookieStore!!)


        /*This is for setting a timer for connections*/
        val cp:ConnectionPool
        // Examples: timeout 0 gives 5 idle connections kept 15 seconds; timeout 5 with
        // maxConnections 100 gives 100 kept 5 seconds; timeout 5 with maxConnections 0 gives 5
        // kept 5 seconds.
        if(timeout > 0){
            cp = ConnectionPool(5, timeout, TimeUnit.SECONDS)
            cp.let {
                builder.connectionPool(if(maxConnections>0) ConnectionPool(maxConnections, timeout, TimeUnit.SECONDS)
                else
                    cp)
            }
        }else {
            builder.connectionPool(ConnectionPool(5, 15, TimeUnit.SECONDS))
        }

        // Every client shares the single cache from getCache.
        builder.cache(getCache(context))

        // Connect, read and write each wait up to 180 seconds.
        builder.connectTimeout(180L, TimeUnit.SECONDS)
        builder.readTimeout(180L, TimeUnit.SECONDS)
        builder.writeTimeout(180L, TimeUnit.SECONDS)

        try {


            // Added first, so it wraps the interceptors below: onRequestIntercept sees the request
            // before the helper's interceptor changes it, and the response after all of them have
            // run.
            builder.addInterceptor(object: NetworkConnectionInterceptor() {
                override fun isInternetAvailable(): Boolean {
                    return NetworkReachability().isConnected(context)
                }

                override fun onInternetUnavailable(tag: Any?) {
                    OkHttpClient().dispatcher().cancelAll()
                }

                override fun onRequestIntercept(request: Request?, response: okhttp3.Response?) {
                    // Keep-Alive values parsed here affect only clients built later; this client's
                    // pool is already fixed.
                    val headerStr = response?.headers()?.get("Keep-Alive")
                    if(!TextUtils.isEmpty(headerStr)){
                       // Entries are read by name, so "timeout=5, max=100" gives timeout 5 and
                       // maxConnections 100 in either order. A timeout or max entry without '='
                       // or with a non-numeric value is skipped.
                       val headers = headerStr!!.split(",")
                        for (entry in headers) {
                            if (TextUtils.isEmpty(entry)) continue
                            val pair = entry.split("=")
                            when (pair[0].trim()) {
                                "timeout" -> pair.getOrNull(1)?.trim()?.toLongOrNull()?.let { timeout = it }
                                "max" -> pair.getOrNull(1)?.trim()?.toIntOrNull()?.let { maxConnections = it }
                            }
                        }
                    }

                    val url = request?.url()?.url()?.path
                    // Only a 401 on a path other than the logout endpoint counts, and a null path
                    // fails the == false check; this keeps a 401 from the logout call itself from
                    // broadcasting another logout.
                    if (url?.contains("service/users/logoutUser") == false && response?.code() == 401) {
                        val preferencesManager = AppLevelPreferencesManager.getInstance()
                        // The logout broadcast is sent only when the app-level preference P10002
                        // is true; it targets UtilsLogoutReceiver explicitly with action
                        // IS_LOGOUT.
                        if (preferencesManager.getBoolean("P10002")) {
                            val intent = Intent(context, UtilsLogoutReceiver::class.java)
                            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
                            intent.action = "IS_LOGOUT"
                            context.sendBroadcast(intent)
                        }
                    }
                }

            })
        } catch (e: Exception) {
        }
        if (helper != null) {
            builder.addInterceptor(helper.requestInterceptor)
            builder.addInterceptor { chain -> chain.proceed(chain.request()) }
        }

        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // Level NONE makes this interceptor log nothing.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        builder.addInterceptor(httpLoggingInterceptor)
        // Every connection uses the app's own socket factory and trust manager for TLS.
        builder.sslSocketFactory(ValmezaSocketFactory(context), ValmezaTrustManager(context))

        if (UrlUtils(context).proxyEnabled) {
            val proxyAddressStr = UrlUtils(context).proxyUrl
            val proxyPortStr = UrlUtils(context).proxyPort

            // The proxy is set only when both address and port are non-empty; the port must parse
            // as an integer, or parseInt throws out of this method.
            if (!TextUtils.isEmpty(proxyAddressStr) && !TextUtils.isEmpty(proxyPortStr)) {
                builder.proxy(
                    Proxy(
                        Proxy.Type.HTTP,
                        InetSocketAddress(proxyAddressStr, Integer.parseInt(proxyPortStr))
                    )
                )
            }
        }

        // Pinning is added only when ZNUrlSession returns a pinner for this context.
        ZNUrlSession.getCertificatePinnner(context)?.let {
            builder.certificatePinner(it)
        }

        return builder.build()
    }
}
