/*
 * Holds one progress dialog and its message view in process-wide fields. show walks the context's
 * wrappers to an activity. If a dialog is already showing over that activity, show only updates
 * its message; otherwise it stops any old dialog and builds a new non-cancelable one. stop clears
 * both fields before dismissing.
 */
package com.valmeza.android.utils.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle

/**
 * One blocking progress dialog at a time. It can only be shown over an activity; for any other
 * context [show] does nothing.
 */
object RSPProgressDialog {

    private var dialog: Dialog? = null
    private var messageView: TextView? = null

    @JvmOverloads
    fun show(context: Context?, message: String? = "") {
        val activity = findActivity(context) ?: return
        // A finishing activity gets no new window, so nothing is shown.
        if (activity.isFinishing) return
        val current = dialog
        // The owner activity decides reuse: the same activity keeps its dialog, any other activity
        // gets a new one.
        if (current != null && current.isShowing && current.ownerActivity == activity) {
            setMessage(message)
            return
        }
        // Drops a dialog left from another activity, or one no longer showing, so at most one is
        // tracked.
        stop(context)

        // 24dp of padding; at density 3 that is 72 pixels on each side.
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val progressBar = ProgressBar(activity)
        progressBar.indeterminateDrawable?.setTint(RSPStyle.getColor(RSPColor.TINT_COLOR))
        layout.addView(progressBar)
        val text = TextView(activity)
        text.setPadding(padding, 0, 0, 0)
        layout.addView(text)

        val newDialog = Dialog(activity)
        newDialog.ownerActivity = activity
        newDialog.setContentView(layout)
        newDialog.setCancelable(false)
        dialog = newDialog
        messageView = text
        setMessage(message)
        newDialog.show()
    }

    fun stop(context: Context?) {
        val current = dialog ?: return
        // State is cleared before dismissing, so even a failed dismiss leaves nothing tracked.
        dialog = null
        messageView = null
        try {
            if (current.isShowing) current.dismiss()
        } catch (e: IllegalArgumentException) {
            // The window was already gone with its activity.
        }
    }

    private fun setMessage(message: String?) {
        messageView?.text = message ?: ""
        // Null or empty hides the text view, leaving only the spinner.
        messageView?.visibility = if (message.isNullOrEmpty()) TextView.GONE else TextView.VISIBLE
    }

    private fun findActivity(context: Context?): Activity? {
        var c = context
        // Follows baseContext until an Activity appears; a chain with no activity ends at a
        // non-wrapper and gives null.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
