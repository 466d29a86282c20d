/*
 * Shows distribution category names as centered, tinted text rows and passes the tapped name to
 * the OnItemSelected listener. Both the row count and the bound text come straight from the
 * caller-owned nameList, so it must be set before RecyclerView first asks for the item count.
 */
package com.valmeza.android.docrepo.adapters

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

class DistributionCatAdapter(
    var nameList: ArrayList<String>?,
    var listener: OnItemSelected
) : RecyclerView.Adapter<DistributionCatAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null nameList throws here instead of showing an empty list.
        return nameList!!.size
    }

    override fun onBindViewHolder(holder: DistributionCatAdapter.ViewHolder, position: Int) {
        holder.textView?.text = nameList?.get(position)
        // The handler captures the position this row was bound with, so a tap on row 2 reports
        // nameList[2] as the list stands at tap time.
        holder.textView?.setOnClickListener {
            listener.onClickedItem(nameList?.get(position))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DistributionCatAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_item_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var textView: RSPTextView? = null
        private var deleteBtn: RSPImageView? = null

        /**
         * Runs once per inflated row, so the styling set here applies to every name later bound
         * into this holder.
         */
        init {
            textView = itemView.findViewById(R.id.idTitle)
            deleteBtn = itemView.findViewById(R.id.ivTick)
            // The shared row layout's tick icon is not used for category rows
            deleteBtn?.visibility = View.GONE
            textView?.gravity = Gravity.CENTER
            textView?.setTextColor(RSPStyle.getColor(RSPColor.TINT_COLOR))
        }
    }

    interface OnItemSelected {
        fun onClickedItem(item: String?)
    }
}
