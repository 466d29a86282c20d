package com.valmeza.android.utils.modules

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.PreferenceKeys
import com.valmeza.android.utils.accountmanger.AccountSessionManager
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPStyle

/**
 * Follows the whole app going to the foreground and background (observe it on the process
 * lifecycle). In the background the session expiry timer runs; back in the foreground it stops.
 */
open class AppEventObserver(protected val context: Context) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onForeground()
            Lifecycle.Event.ON_STOP -> onBackground()
            else -> {}
        }
    }

    open fun onForeground() {
        AppLevelPreferencesManager.getInstance().setValue(PreferenceKeys.isAppForeground, true)
        try {
            AccountSessionManager.cancelAlarm(context)
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    open fun onBackground() {
        AppLevelPreferencesManager.getInstance().setValue(PreferenceKeys.isAppForeground, false)
        try {
            AccountSessionManager.setAlarm(context)
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * Applies the saved language and style. At launch ([isLaunch]) the style is loaded once;
     * afterwards it is reloaded, as another app may have changed it meanwhile.
     */
    @JvmOverloads
    fun initialization(isLaunch: Boolean = true): AppEventObserver {
        AndroidUtils.setDeviceLocale(context, AndroidUtils.getLanguagePref(context))
        RSPStyle.loadSavedStyle(context, !isLaunch)
        return this
    }

    companion object {
        private const val TAG = "AppEventObserver"
    }
}
