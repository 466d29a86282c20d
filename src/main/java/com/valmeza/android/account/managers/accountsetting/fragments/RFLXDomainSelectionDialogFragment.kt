/*
 * Presents a non-cancellable dialog listing domain keys, which UrlUtils returns as one
 * comma-separated string, and reports the tapped key to an onDomainSelectListener. onCreateDialog
 * turns that string into rows through DomainListAdapter and builds the AlertDialog with cancel and
 * outside touch both disabled. onResume then consumes every key event. The listener field must be
 * set on the fragment after newInstance and before the dialog is created, because it is
 * force-unwrapped there. Nothing in this class dismisses the dialog after a selection.
 */
package com.valmeza.android.account.managers.accountsetting.fragments

import com.valmeza.android.docrepo.R

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.account.managers.urls.UrlUtils

import java.util.ArrayList
import com.valmeza.android.utils.dialogs.DialogUtils

class RFLXDomainSelectionDialogFragment : DialogFragment() {
    /**
     * Read only in onCreateDialog, where it is handed to the adapter; it is not stored in the
     * arguments.
     */
    var listener: onDomainSelectListener? = null
    private var mDialog: AlertDialog? = null
    private var mainContent: ConstraintLayout? = null
    private var domainRV: RecyclerView? = null
    private var domainString : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener lives only in a field, so a recreated dialog closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_domain_selection_dialog, null)
        mainContent = view.findViewById(R.id.mainContent)
        domainString= UrlUtils(context).getDomainKeyList()
        domainRV = view.findViewById(R.id.domainList)
        domainRV?.layoutManager = LinearLayoutManager(context)
        // Throws if context, the domain key string or listener is null at this point.
        domainRV?.adapter = DomainListAdapter(context!!,domainString!!,listener!!)
        // Back press and outside touch are both disabled, and the key listener added in onResume
        // takes care of the remaining keys.
        mDialog = AlertDialog.Builder(activity!!)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()

        if (mDialog != null) {
            mDialog!!.setCanceledOnTouchOutside(false)
        }

        return mDialog!!
    }
    override fun onResume() {
        super.onResume()
        if (mDialog != null) {
            // onCreateDialog has already run by the time the fragment resumes, so mDialog is set;
            // each resume replaces the previous key listener with an identical one.
            mDialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean {
                    // Consume every key so the dialog cannot be dismissed from the keyboard
                    return true
                }
            })
        }
    }

    interface onDomainSelectListener {
        fun onDomainSelected(domain:String)
    }

    /**
     * Builds its items once, in init, from domainString; a later change to domainString shows only
     * after updateList and a notify call.
     */
    class DomainListAdapter(
        var context: Context,
        var domainString: String,
        var listener: onDomainSelectListener
    ) :
        RecyclerView.Adapter<DomainListAdapter.DomainListViewHolder>() {

        internal var items: ArrayList<String> = ArrayList(0)


        init {
            updateList()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: DomainListViewHolder, position: Int) {
            val item = items[position]
            // Every bind hides the tick and resets the background, since no selection is stored; a
            // row ticked by a tap loses its tick when it is rebound.
            holder.mTick.visibility = View.GONE
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.account_white))
            holder.titleTextView.visibility = View.VISIBLE
            holder.titleTextView.text = item
            holder.itemView.setOnClickListener{
                holder.mTick.visibility = View.VISIBLE
                listener?.onDomainSelected(item)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DomainListViewHolder {
            return DomainListViewHolder(viewGroup)
        }
        /**
         * Splits on commas without trimming: "a.com,b.com" gives two rows, while "a.com, b.com"
         * gives "a.com" and " b.com". An empty string leaves the list empty.
         */
        internal fun updateList() {
            items.clear()
            if (!TextUtils.isEmpty(domainString)){
                var domainListString = domainString.split(",")
                items.addAll(domainListString)
            }

        }
        inner class DomainListViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.domain_list_item,
                parent, false
            )
        ) {

            internal var titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
            var mTick: ImageView = itemView.findViewById(R.id.iv_tick)
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(): RFLXDomainSelectionDialogFragment {
            val fragment = RFLXDomainSelectionDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
