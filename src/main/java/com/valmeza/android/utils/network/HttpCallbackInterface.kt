package com.valmeza.android.utils.network

import android.content.Context
import com.valmeza.android.utils.R
import com.valmeza.android.utils.logging.RflxLoggerUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "HttpCallbackInterface"

/**
 * Callback of an asynchronous String request. A reply with a body goes to [onSuccessResponse];
 * otherwise [onFailure] gets a message, with [onFailure]'s flag true when the server was not
 * reached at all and false when it answered with an error.
 */
abstract class HttpCallbackInterface(private val context: Context) : Callback<String> {

    open fun onSuccessResponse(resp: String) {
        RflxLoggerUtil.d(TAG, "Response received")
    }

    abstract fun onFailure(errorMsg: String, flag: Boolean)

    override fun onResponse(call: Call<String>?, response: Response<String>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            onSuccessResponse(body)
        } else {
            onFailure(response.message() ?: "", false)
        }
    }

    override fun onFailure(call: Call<String>?, t: Throwable) {
        RflxLoggerUtil.logException(TAG, t)
        onFailure(t.message ?: context.getString(R.string.rflx_network_error), true)
    }
}
