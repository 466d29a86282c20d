/*
 * Wraps each HTTP exchange in an OkHttp interceptor that subclasses complete by supplying a
 * connectivity check and two callbacks. intercept sends the request first and passes the request
 * and response to onRequestIntercept. Only then does it ask isInternetAvailable, calling
 * onInternetUnavailable when the answer is no. Last, when the response's content type names no
 * charset, the body is read and rebuilt. An ISO-8859-1 charset is added unless the bytes survive a
 * UTF-8 round trip.
 */
package com.valmeza.android.utils.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.UnsupportedEncodingException
import java.nio.charset.StandardCharsets
import java.util.Arrays

abstract class NetworkConnectionInterceptor : Interceptor {
    /**
     * Decoding replaces malformed sequences with U+FFFD, so re-encoding matches the input only for
     * valid UTF-8; a lone 0xE9 byte comes back as EF BF BD and fails.
     */
    private fun isUTF8(bytes: ByteArray): Boolean {
        return try {
            val converted = String(bytes, StandardCharsets.UTF_8)
            Arrays.equals(bytes, converted.toByteArray(StandardCharsets.UTF_8))
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
            false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request().newBuilder().build()
        val originalResponse: Response = chain.proceed(request)
        onRequestIntercept(request, originalResponse)

        if (!isInternetAvailable()) {
            request = request.newBuilder()
                .tag(111)
                .build()
            onInternetUnavailable(request.tag())
        }

        // When server doesn't provide charset
        if(!originalResponse.body()!!.contentType()
                .toString()
                .contains("charset", true)
        ){
            // bytes() consumes the original body, so both branches below must attach a new body
            // built from responseBytes.
            val responseBytes: ByteArray = originalResponse.body()!!.bytes()
            return if(!isUTF8(responseBytes)){
                originalResponse.newBuilder()
                    .body(ResponseBody.create(MediaType.parse(
                            String.format("%s%s", originalResponse.body()!!.contentType(), "; charset=iso-8859-1"))
                        , responseBytes))
                    .build();
            }else{
                originalResponse.newBuilder()
                    .body(ResponseBody.create(MediaType.parse(originalResponse.body()!!
                        .contentType().toString()), responseBytes))
                    .build()
            }
        }

        return originalResponse
    }

    abstract fun isInternetAvailable(): Boolean

    abstract fun onInternetUnavailable(tag: Any?)

    abstract fun onRequestIntercept(request: Request?, response: Response?)
}
