/*
 * Fills one row layout in one of two modes chosen by forExeLevel: plain profile-name strings from
 * itemList, or OrgData group names from orgDataArrayList. A tap on a row reports its value to the
 * SelectionInterface listener, through profileSelection or orgDataSelection according to the mode.
 * The list for the active mode must be non-null, since getItemCount asserts it, and the other list
 * is not read.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

class PermSelectionAdapter(
    var context: Context?, var itemList: ArrayList<String>?,
    var listener: SelectionInterface, var orgDataArrayList: ArrayList<OrgData>?, var forExeLevel: Boolean)
    : RecyclerView.Adapter<PermSelectionAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        // Counts only the active mode's list; for example, forExeLevel true with 3 OrgData gives 3
        // rows whatever itemList holds.
        return if (!forExeLevel) itemList!!.size else orgDataArrayList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        if (!forExeLevel) {
            val profileName = itemList?.get(i)
            holder.textView.text = profileName
            // The click reports the string captured at bind time, so it matches the text shown in
            // the row.
            holder.textView.setOnClickListener { listener.profileSelection(profileName!!) }
        } else {
            var mOrgData: OrgData? = null
            if (orgDataArrayList != null) {
                mOrgData = orgDataArrayList!![i]
            }
            // Row 0 gets gray small text and every other row gets tint-coloured medium text. Both
            // branches set colour and size so that a recycled holder does not carry row 0's look
            // to another position.
            if (i == 0) {
                holder.textView.setTextColor(RSPStyle.getColor(RSPColor.GRAY))
                // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so no second
                // density scaling happens.
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context?.getResources()!!.getDimension(R.dimen.font_small))
            } else {
                holder.textView.setTextColor(RSPStyle.getColor(RSPColor.TINT_COLOR))
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context?.getResources()!!.getDimension(R.dimen.font_medium))
            }
            holder.textView.text = if (mOrgData != null) mOrgData.grpName else null
            // Passes the OrgData captured at this bind, which the interface allows to be null.
            holder.textView.setOnClickListener { listener.orgDataSelection(mOrgData) }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var textView: RSPTextView = itemView.findViewById<View>(R.id.idTitle) as RSPTextView
        internal var ivTickView: RSPImageView = itemView.findViewById<View>(R.id.ivTick) as RSPImageView

        /**
         * The tick is hidden for every row and the text is centred. This tint colour is the one
         * profile-mode rows keep, since their bind never sets a colour.
         */
        init {
            ivTickView.visibility = View.GONE
            textView.setTextColor(RSPStyle.getColor(RSPColor.TINT_COLOR))
            textView.gravity = Gravity.CENTER
        }
    }

    /**
     * Callbacks the owner implements; which one fires depends on forExeLevel.
     */
    interface SelectionInterface {
        fun profileSelection(profileName: String)
        fun orgDataSelection(mOrgData: OrgData?)
    }

}
