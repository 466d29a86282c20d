/*
 * Shows a list of attribute values from a DocAttributeListModel and returns the user's choice when
 * the dialog closes. newInstance puts the context, model and listener straight into fields and
 * gives the fragment an empty arguments Bundle. onCreateDialog inflates a list layout, and
 * initView attaches an AttributeValueAdapter built on the model. The selection is kept in the
 * adapter's model and read only in onDismiss, which passes it on if at least one value is selected
 * and otherwise shows a toast.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.distribution.adapters.AttributeValueAdapter
import com.valmeza.android.docrepo.distribution.models.DocAttributeListModel
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.dialogs.DialogUtils

class AttributeSelectionDialog : DialogFragment() {

    private var fragContext: Context? = null
    private var docAttributeListModel: DocAttributeListModel? = null
    private var adapter: AttributeValueAdapter? = null
    private var listener: SelectedDataInterface? = null
    private var mDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyleRoundedCorner)
        // Context, model and listener live only in fields, so a dialog the system recreates has
        // none of them and closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState)
    }

    private fun initView(layoutView: View) {
        // A missing model or an empty value list shows an error toast and asks to dismiss.
        if (null != docAttributeListModel) {
            val attrValues = docAttributeListModel!!.attrValues
            if (null == attrValues || attrValues.isEmpty()) {
                Toast.makeText(fragContext, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                // The method does not return here, so the title, divider and adapter setup below
                // still runs.
                dismiss()
            }
        } else {
            Toast.makeText(fragContext, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
            dismiss()
        }

        val tvTitle = layoutView.findViewById<RSPTextView>(R.id.idTitle)
        tvTitle.visibility = View.GONE

        val recyclerView = layoutView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(ItemDivider(fragContext, R.drawable.bg_diver))

        adapter = AttributeValueAdapter(docAttributeListModel)
        recyclerView.adapter = adapter
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mLayoutView = LayoutInflater.from(context).inflate(R.layout.recyler_row_item_layout, null)
        initView(mLayoutView)
        // The buttons get empty labels and no click handlers, so closing the dialog is the only
        // way to confirm a choice.
        mDialog = AlertDialog.Builder(activity!!, R.style.DialogStyleRoundedCorner)
            .setView(mLayoutView)
            .setPositiveButton("", null)
            .setNegativeButton("", null).create()
        return mDialog!!
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The adapter is null only if onCreateDialog never ran; then nothing is reported and no
        // toast appears.
        val docAttributeListModel =
            adapter?.listModel

        docAttributeListModel?.run {
            val selectedAttrValues = this.selectedAttrValues
            if (selectedAttrValues.isNotEmpty()) {
                // The model sent back is the one the adapter changed, so it carries the user's
                // selectedAttrValues.
                listener?.sendSelectedListModel(this)
            } else {
                Toast.makeText(fragContext, getString(R.string.ERR_SELECT_AT_LEAST_ONE), Toast.LENGTH_SHORT).show()
            }
        }
    }

    interface SelectedDataInterface {
        fun sendSelectedListModel(listModel: DocAttributeListModel)
    }

    companion object {
        const val TAG = "AttributeSelectionDialog"

        @JvmStatic
        fun newInstance(
            context: Context,
            model: DocAttributeListModel?,
            sdi: SelectedDataInterface?
        ): AttributeSelectionDialog {
            val dialogFragment = AttributeSelectionDialog()

            val args = Bundle()

            // These values sit only in fields; the empty args Bundle carries none of them.
            dialogFragment.fragContext = context
            dialogFragment.docAttributeListModel = model
            dialogFragment.listener = sdi
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
