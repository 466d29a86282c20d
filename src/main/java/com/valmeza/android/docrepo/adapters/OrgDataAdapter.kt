/*
 * Shows a list of OrgData as rows with each group's name and a tick mark, ticking the rows whose
 * item is in selectedOrgData. A tapped row's item is handed to the subclass through
 * onOrgDataSelected. The list is read by position and never changed here. A subclass must
 * implement the callback and may set selectedOrgData before rows are bound.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.configdata.OrgData

abstract class OrgDataAdapter(
    private val context: Context?,
    private val orgDataList: ArrayList<OrgData>
) : RecyclerView.Adapter<OrgDataAdapter.ViewHolder>() {

    /**
     * When null, binding leaves the tick alone, so it keeps whatever visibility it last had.
     * Setting this does not redraw rows; rows pick it up on their next bind.
     */
    var selectedOrgData: HashSet<OrgData>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.dr_item_cal_source, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return orgDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val orgData : OrgData = orgDataList.get(position)
        holder.tvStore.text = orgData.grpName

        selectedOrgData?.let { selectedOrgList ->
            val isSelected = selectedOrgList.contains(orgData)
            val visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            holder.ivTick.visibility = visibility

        }

    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var tvStore : TextView = itemView.findViewById<View>(R.id.sourceTxt) as TextView
        internal val ivTick : View = itemView.findViewById<View>(R.id.tickView) as View
        init {
            ivTick.visibility = View.INVISIBLE
            itemView.setOnClickListener {
                // The position check skips taps that arrive while the row is being removed or laid
                // out, when there is no valid index into orgDataList.
                if (adapterPosition != RecyclerView.NO_POSITION) onOrgDataSelected(orgDataList[adapterPosition])
            }
        }
    }

    abstract fun onOrgDataSelected(orgData: OrgData)


}
