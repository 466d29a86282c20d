/*
 * Sends debug messages to Android's Log.d under the caller's tag.
 */
package com.valmeza.android.account.managers.derivative

import android.util.Log

object LibLogger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
