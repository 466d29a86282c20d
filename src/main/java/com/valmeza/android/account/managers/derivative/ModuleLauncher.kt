package com.valmeza.android.account.managers.derivative

import android.content.Context
import android.os.Bundle

import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager

/**
 * Base of the app's launcher: where the app lands after sign-in and how it restarts.
 */
abstract class ModuleLauncher {
    abstract fun initializeAppLocalData(context: Context)

    abstract fun goToLanding(context: Context, bundle: Bundle)

    // Marks the app as launched and lets it prepare its local data before landing
    open fun goToLanding(context: Context, bundle: Bundle, isHideLogin: Boolean) {
        initializeAppLocalData(context)
        AppLevelPreferencesManager.getInstance().setValue("P10003", true)
    }

    open fun launchAgain(context: Context) {
        AppLevelPreferencesManager.getInstance().setValue("P10003", false)
    }
}
