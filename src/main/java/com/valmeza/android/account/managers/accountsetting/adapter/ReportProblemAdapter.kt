/*
 * Shows a list of problem strings as tappable rows and forwards each tap to an
 * OnProblemCLickListener, together with the row position and the bottom sheet dialog given at
 * construction.
 */
package com.valmeza.android.account.managers.accountsetting.adapter

import com.valmeza.android.docrepo.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Keeps the same list object it is given, so later changes to that list show only after a notify
 * call on this adapter.
 */
class ReportProblemAdapter (context: Context, itemList: java.util.ArrayList<String>
, listner: OnProblemCLickListener,
bottomSheetDialog: BottomSheetDialog) : RecyclerView.Adapter<ReportProblemAdapter.ViewHolder>() {

    var context: Context = context
    var itemList: java.util.ArrayList<String> = itemList
    var listner: OnProblemCLickListener = listner
    var bottomSheetDialog: BottomSheetDialog = bottomSheetDialog
    /**
     * Fired by a row tap; the dialog argument is always the one this adapter was built with.
     */
    interface OnProblemCLickListener {
        fun  onReportProblemCLicked(position: Int, bottomSheetDialog: BottomSheetDialog)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var optionName: TextView? = null
        init {
            optionName = view.findViewById(R.id.title_text_view)
        }
    }


    override fun getItemCount(): Int {
        return itemList.size
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.optionName?.text = itemList.get(position)
        // The lambda captures the position at bind time, so the index reported is the one the row
        // had when it was last bound.
        holder.optionName?.setOnClickListener {
            listner.onReportProblemCLicked(position, bottomSheetDialog)
        }
        // The colour is set on every bind because recycled holders keep whatever state an earlier
        // bind left on them.
        holder.optionName?.setTextColor(context.resources.getColor(R.color.account_black))
    }
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(
            R.layout.domain_list_item, parent, false)
        return ViewHolder(view)
    }
}
