package com.valmeza.android.utils.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.DialogFragment

/** Simple confirmation dialogs. */
object DialogUtils {

    /**
     * Shows a message with up to two buttons. An empty title shows no title and a null or empty
     * button text leaves that button out. A button without a handler just closes the dialog.
     */
    fun showDialogWithHandler(
        context: Context,
        title: String?,
        message: String?,
        positiveText: String?,
        negativeText: String?,
        positive: DialogInterface.OnClickListener?,
        negative: DialogInterface.OnClickListener?,
        cancelable: Boolean
    ) {
        val builder = AlertDialog.Builder(context)
        if (!TextUtils.isEmpty(title)) builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(cancelable)
        if (!TextUtils.isEmpty(positiveText)) builder.setPositiveButton(positiveText, positive)
        if (!TextUtils.isEmpty(negativeText)) builder.setNegativeButton(negativeText, negative)
        builder.show()
    }

    /**
     * Closes, before it shows, a dialog the system recreated (savedInstanceState is set), for
     * dialogs whose inputs and listener live only in fields.
     */
    @JvmStatic
    fun closeIfRecreated(dialog: DialogFragment, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        dialog.showsDialog = false
        dialog.dismissAllowingStateLoss()
    }
}
