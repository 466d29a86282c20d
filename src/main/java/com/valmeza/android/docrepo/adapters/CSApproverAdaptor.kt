/*
 * Lists permit entries as rows and forwards delete taps, with the row's position and entry, to an
 * OnItemDeleteListener. Entries with a user name show it as the title and push the profile and
 * unit lines down. Entries without one move those lines up and hide the third text view. The
 * no-arg constructor gives an empty list and no listener, so delete taps there do nothing.
 */
package com.valmeza.android.docrepo.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.DocPermitsModel
import com.valmeza.android.utils.views.RSPTextView

class CSApproverAdaptor : RecyclerView.Adapter<CSApproverAdaptor.ViewHolder>{
    private var permitsModels: List<DocPermitsModel>? = null
    private var listener: OnItemDeleteListener<DocPermitsModel>? = null

    constructor() {
        permitsModels = ArrayList(0)
    }

    constructor(permitsModels: List<DocPermitsModel>, deleteListener: OnItemDeleteListener<DocPermitsModel>) {
        this.permitsModels = permitsModels
        this.listener = deleteListener
    }

    override fun getItemCount(): Int {
        return if (null != permitsModels) permitsModels!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = if (null != permitsModels) permitsModels!![position] else null
        // For example, profile "P", unit "U", unitLevel "2" and no user give title "P - U",
        // subTitle1 "U (2)" and a hidden subTitle2. A null field is formatted as the text "null".
        if (!TextUtils.isEmpty(model?.user)) {
            // Visibility is set on both branches because a recycled holder may carry the other
            // state.
            if (null != holder.subTitle2) holder.subTitle2!!.visibility = View.VISIBLE
            if (null != holder.title) holder.title!!.text = model?.user
            if (null != holder.subTitle1) holder.subTitle1!!.text = String.format("%s - %s", model?.profile, model?.unit)
            if (null != holder.subTitle2) holder.subTitle2!!.text = String.format("%s (%s)", model?.unit, model?.unitLevel)
        } else {
            if (null != holder.subTitle2) holder.subTitle2!!.visibility = View.GONE
            if (null != holder.title) holder.title!!.text = String.format("%s - %s", model?.profile, model?.unit)
            if (null != holder.subTitle1) holder.subTitle1!!.text = String.format("%s (%s)", model?.unit, model?.unitLevel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.doc_approver_item_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var title: RSPTextView? = null
        var subTitle1: RSPTextView? = null
        var subTitle2: RSPTextView? = null

        /**
         * The delete handler reads adapterPosition when tapped, not at bind time, so it reports
         * the row's current position.
         */
        init {
            title = rootView.findViewById<View>(R.id.title) as RSPTextView
            subTitle1 = rootView.findViewById<View>(R.id.subTitle1) as RSPTextView
            subTitle2 = rootView.findViewById<View>(R.id.subTitle2) as RSPTextView
            (rootView.findViewById<View>(R.id.btnDelete) as View).setOnClickListener { listener?.onDelete(adapterPosition, permitsModels!![adapterPosition]) }
        }
    }
}
