/*
 * Shows a list of category names and reports the one the user taps to a NotifyingInterface before
 * closing. newInstance stores the listener and the list in fields and also puts the list in the
 * arguments. onAttach replaces the listener with the parent fragment or the host activity when one
 * of them implements the interface. onCreate reloads the list from the arguments when the field is
 * empty. Each tap goes through updateActivity, which does not report the entry equal to the CANCEL
 * string and then dismisses.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.DistributionCatAdapter
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

import java.util.ArrayList

class DisCatNameListDialog : DialogFragment() {

    private var mDialog: AlertDialog? = null
    private var fragContext: Context? = null
    private var recyclerView: RecyclerView? = null
    private var listener: NotifyingInterface? = null
    private var textView: RSPTextView? = null
    private var catNameList: ArrayList<String>? = null

    interface NotifyingInterface {
        fun updateFrameLayout(catName: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragContext = context
        (parentFragment as? NotifyingInterface ?: context as? NotifyingInterface)?.let { listener = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The field is null only when the fragment was built without newInstance, so the arguments
        // are the fallback.
        if (catNameList == null) {
            catNameList = arguments?.getStringArrayList(ARG_CAT_NAMES)
        }
        // Keeps the instance across configuration changes; the context and a host listener are
        // refreshed on attach, and the list is also kept in the arguments.
        retainInstance = true
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    private fun initView(layoutView: View) {
        textView = layoutView.findViewById<View>(R.id.idTitle) as RSPTextView
        textView?.visibility = View.GONE
        recyclerView = layoutView.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView?.addItemDecoration(ItemDivider(fragContext, R.drawable.bg_diver))
        // Each tap on a row is forwarded to updateActivity with that row's text.
        var distributionCatAdapter = DistributionCatAdapter(catNameList, object : DistributionCatAdapter.OnItemSelected {
            override fun onClickedItem(selectedItem: String?) {
                updateActivity(selectedItem)
            }
        })
        recyclerView?.adapter = (distributionCatAdapter)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mLayoutView = LayoutInflater.from(context).inflate(R.layout.recyler_row_item_layout, null)
        initView(mLayoutView)
        mDialog = AlertDialog.Builder(activity!!, R.style.DialogStyleRoundedCorner)
            .setView(mLayoutView)
            .setPositiveButton("", null)
            .setNegativeButton("", null).create()
        return mDialog!!
    }

    fun updateActivity(catName: String?) {
        // For example, tapping the row whose text equals the CANCEL string only closes the dialog.
        // If fragContext is null, every non-null name is reported.
        if (catName != fragContext?.getString(R.string.CANCEL)) {
            listener?.updateFrameLayout(catName)
        }
        dismiss()
    }

    companion object {

        private const val ARG_CAT_NAMES = "cat_name_list"

        /**
         * The listener is kept in a field, and the list is kept in a field and in the arguments Bundle.
         */
        @JvmStatic
        fun newInstance(context: Context, list: ArrayList<String>?,
                        notifyingInterface: NotifyingInterface): DisCatNameListDialog {
            val dialogFragment = DisCatNameListDialog()

            val args = Bundle()
            // The list is stored under ARG_CAT_NAMES so that onCreate can read it back if the
            // field is empty.
            args.putStringArrayList(ARG_CAT_NAMES, list)
            dialogFragment.fragContext = context
            dialogFragment.listener = notifyingInterface
            dialogFragment.catNameList = list
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
