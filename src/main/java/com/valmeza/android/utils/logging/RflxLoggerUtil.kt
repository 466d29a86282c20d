package com.valmeza.android.utils.logging

import android.util.Log

/** Logcat wrapper shared by the modules. Messages may be null when they come from Java. */
object RflxLoggerUtil {

    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    fun logException(tag: String?, t: Throwable?) {
        Log.e(tag, t?.message ?: "", t)
    }
}
