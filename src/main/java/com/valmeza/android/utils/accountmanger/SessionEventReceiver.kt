package com.valmeza.android.utils.accountmanger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.utils.R
import com.valmeza.android.utils.logging.RflxLoggerUtil

/**
 * Session alarms from AccountSessionManager. The "CHK" broadcast is the early check; the other
 * one marks the end of the session and logs the user out.
 */
class SessionEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null || "SESSION_CHECK" != intent.action) {
            return
        }
        if (intent.hasExtra("CHK")) {
            RflxLoggerUtil.d(TAG, "Session check, expiry at " + intent.getLongExtra("TIME", 0L))
            return
        }
        val logoutBroadcast = Intent(context, UtilsLogoutReceiver::class.java)
        logoutBroadcast.action = "IS_LOGOUT"
        logoutBroadcast.putExtra("TITLE", context.getString(R.string.LOGOUT))
        logoutBroadcast.putExtra("MESSAGE", context.getString(R.string.SESSION_TIMED_OUT))
        context.sendBroadcast(logoutBroadcast)
    }

    companion object {
        private const val TAG = "SessionEventReceiver"
    }
}
