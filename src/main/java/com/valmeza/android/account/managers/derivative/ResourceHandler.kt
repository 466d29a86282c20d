package com.valmeza.android.account.managers.derivative

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.annotation.StringRes

/**
 * Gives the account classes that are reached without a context the running application.
 */
object ResourceHandler {
    @JvmStatic
    @SuppressLint("PrivateApi")
    fun getContext(): Context {
        return Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Application
    }

    fun getStringValue(@StringRes id: Int): String {
        return getContext().getString(id)
    }
}
