/*
 * Handles LAUNCH, RELOGIN and IS_LOGOUT broadcasts that carry optional TITLE and MESSAGE extras; a
 * null intent or any other action does nothing. RELOGIN and IS_LOGOUT both run afterLogout, which
 * wipes local document data and opens LogoutReceiverActivity with the same texts. LAUNCH may first
 * clear stored URLs, then launchLogin asks RflxLaunchers to start the app. Shared state lives in
 * AppLevelPreferencesManager flags and the DocumentFilter singleton, not in the receiver.
 */
package com.valmeza.android.docrepo.login

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.LibLogger
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.manegers.DocumentFilter
import com.valmeza.android.utils.filemanager.utils.FileUtils
import com.valmeza.android.utils.login.RflxDataManager

import java.io.File

class DocLogoutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                "LAUNCH" -> {
                    // When the P100014 flag is set, URL data is cleared and the flag is reset to
                    // false, so later LAUNCH broadcasts skip the clearing until it is set again.
                    if (AppLevelPreferencesManager.getInstance()
                            .getBoolean("P100014")
                    ) {
                        val urlUtils = UrlUtils(context)
                        urlUtils.clearAll(true)
                        AppLevelPreferencesManager.getInstance()
                            .setValue("P100014", false)
                    }
                    // Context is force-unwrapped for every handled action, so a null context
                    // throws NullPointerException.
                    launchLogin(
                        intent.getStringExtra("TITLE"),
                        intent.getStringExtra("MESSAGE"),
                        context!!
                    )
                }
                "RELOGIN" -> afterLogout(
                    intent.getStringExtra("TITLE"),
                    intent.getStringExtra("MESSAGE"),
                    context!!
                )
                "IS_LOGOUT" -> afterLogout(
                    intent.getStringExtra("TITLE"),
                    intent.getStringExtra("MESSAGE"),
                    context!!
                )
            }
        }

    }

    /**
     * Deletes all upload rows and Rflx data, starts LogoutReceiverActivity, then empties saved
     * sort criteria and deletes the temporary directory; startActivity returns at once, so the
     * last two steps still run in this call.
     */
    private fun afterLogout(title: String?, message: String?, context: Context) {
        val dao = DRDBFactory.getInstance()
        dao.documentUploadDao.deleteAll()
        RflxDataManager().clearData(context)
        sendLaunchBroadcast(title, message, context)
        DocumentFilter.getInstance().docSortInstance?.clear()
        FileUtils.deleteDirectory(File(FileUtils.getTemporaryDirectory(context)))
    }

    // Falls back to the secondary product id when the primary one is unset
    private fun getProductId(): Int {
        val productId = AppLevelPreferencesManager.getInstance().getInt("P10005")
        return if (productId == -1) AppLevelPreferencesManager.getInstance()
            .getInt("P10004") else productId
    }

    /**
     * Starts LogoutReceiverActivity rather than sending a broadcast; NEW_TASK is required because
     * the context a receiver gets is not an activity.
     */
    private fun sendLaunchBroadcast(title: String?, message: String?, context: Context) {
        val intent = Intent(context, LogoutReceiverActivity::class.java)
        intent.putExtra("TITLE", title)
        intent.putExtra("MESSAGE", message)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Does the launch work only when the P10001 flag is true, but always sets P10002 to false at
     * the end, whichever branch ran.
     */
    @SuppressLint("WrongConstant")
    fun launchLogin(title: String?, message: String?, context: Context) {
        LibLogger.d(TAG, "launchLogin")
        if (AppLevelPreferencesManager.getInstance()
                .getBoolean("P10001")
        ) {
            val launchers = RflxLaunchers(context)
            val activateIntent = launchers.buildLaunchIntent(getProductId(), true)
            val rspSession = RSPSession.getInstance()
            // Alert extras go on the intent only when the session is not reinitiating and both
            // texts are present; TextUtils.isEmpty counts null as empty, so a missing TITLE or
            // MESSAGE skips both.
            if (!rspSession.isSessionStateReInitiate) {
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                    activateIntent.putExtra("ALERT_TITLE", title)
                    activateIntent.putExtra("ALERT_MESSAGE", message)
                }
            }
            launchers.launchAppIfExist()
        }
        AppLevelPreferencesManager.getInstance().setValue("P10002", false)
    }

    companion object {
        const val TAG = "DocLogoutReceiver"
    }
}
