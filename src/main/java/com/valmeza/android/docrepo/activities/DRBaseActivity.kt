/*
 * Base activity for the document repository screens, providing shared toolbar, title and logout
 * behaviour. Any toolbar set through either setSupportActionBar variant gets zero content insets
 * and, unless hidden, a tinted back button that calls onBackPressed. setTitle writes into a custom
 * title view in the layout. Logout asks for confirmation, clears the stored auth token when the
 * session counts as expired, and then broadcasts to UtilsLogoutReceiver.
 */
package com.valmeza.android.docrepo.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.docrepo.R
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle

open class DRBaseActivity : RflxAppCompactActivity() {
    /**
     * The back button is optional: if the layout lacks it or hideBackNavigation is set, nothing
     * happens. Any exception is logged, not thrown.
     */
    private fun initToolbarItem(hideBackNavigation: Boolean = false) {
        try {
            val backButton = findViewById<ImageButton>(R.id.ib_back_navigation)
            if (backButton != null && !hideBackNavigation) {
                backButton.visibility = View.VISIBLE
                var color : Int = RSPStyle.getColor(RSPColor.TINT_COLOR)
                backButton.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                backButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onBackPressed()
                    }

                })
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException("DRBaseActivity", e)
        }
    }

    /**
     * The one-argument form passes the default false, so the back button is shown whenever the
     * layout has one.
     */
    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0)
            initToolbarItem()
        }
    }

    fun setSupportActionBar(toolbar: Toolbar?, hideBackNavigation: Boolean) {
        super.setSupportActionBar(toolbar)
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0)
            initToolbarItem(hideBackNavigation)
        }
    }

    /**
     * Callers passing a String resolve to this overload and not to Activity's
     * setTitle(CharSequence); it does nothing if the layout has no R.id.title view.
     */
    open fun setTitle(title: String) {
        try {
            val titleTV: TextView? = findViewById(R.id.title)
            if (titleTV != null) {
                titleTV.setText(title)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException("DRBaseActivity", e)
        }
    }

    fun displayLogoutDialog() {
        DialogUtils.showDialogWithHandler(this, getString(R.string.LOGOUT),
                getString(R.string.CHK_LOG_OUT), getString(R.string.YES),
                getString(R.string.NO),
                DialogInterface.OnClickListener { dialogInterface, i ->
                    doLogout("", "", true)
                },
                null, true);
    }

    @SuppressLint("WrongConstant")
    protected open fun doLogout(title: String?, msg: String?, isSessionExpired: Boolean) {
        try {
            val intent = Intent(this, UtilsLogoutReceiver::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("MESSAGE", msg)
            intent.action = "IS_LOGOUT"
            // The token is invalidated and the preference cleared only for an expired session with
            // a non-empty token; otherwise only the broadcast is sent.
            if (isSessionExpired && !TextUtils.isEmpty(JWTTokenValidator(this).jwtAuthToken)) {
                JWTTokenValidator(this).invalidateAuthToken(JWTTokenValidator(this).jwtAuthToken)
                AppLevelPreferencesManager.getInstance().setValue("P100017", "")
            }
            // The broadcast goes out whether or not a token was cleared, addressed directly to
            // UtilsLogoutReceiver with the IS_LOGOUT action.
            sendBroadcast(intent)
        } catch (e: Exception) {
            RflxLoggerUtil.logException("DRBaseActivity", e)
        }
    }
}
