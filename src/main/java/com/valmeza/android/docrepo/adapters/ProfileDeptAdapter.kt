/*
 * Shows the entries of a department-permission map as a tickable list and tracks the ones the user
 * has toggled on in selectedDeptSet, which outside code can read but not replace. Row order comes
 * from deptKeys, a copy of the map's keys, and each position is looked up back in deptMap. A tap
 * flips the tapped entry's membership in the set, then rebinds every row so each tick reflects it.
 */
package com.valmeza.android.docrepo.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.permissionmodel.DepartmentPerm

class ProfileDeptAdapter(var deptMap : HashMap<String, DepartmentPerm>?) :
    RecyclerView.Adapter<ProfileDeptAdapter.ViewHolder>() {

    var selectedDeptSet : HashSet<DepartmentPerm> = HashSet(0)
        private set

    /**
     * Copied once at construction: a null map gives zero rows, and later changes to deptMap do not
     * alter this list unless it is reassigned too. Order follows the HashMap's key iteration
     * order.
     */
    var deptKeys : ArrayList<String> = ArrayList(deptMap?.keys ?: ArrayList(0))

    override fun getItemCount(): Int {
        return deptKeys.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dr_setting_row_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // deptMap is asserted non-null here. At construction, a non-empty deptKeys implies a
        // non-null map.
        val deptPerm : DepartmentPerm? = deptMap!![deptKeys[position]]

        // A key mapped to null shows an empty title and no tick, since the set never receives
        // null.
        holder.titleTextView.text = deptPerm?.deptName ?: ""

        val isSelected = selectedDeptSet.contains(deptPerm)
        val visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        holder.ivTick.visibility = visibility
        
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView : TextView = itemView.findViewById<View>(R.id.title_text_view) as TextView
        var ivTick : ImageView = itemView.findViewById<View>(R.id.iv_tick) as ImageView


        init {
            ivTick.visibility = View.INVISIBLE

            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val deptPerm : DepartmentPerm? = deptMap?.get(deptKeys[adapterPosition])
                // This toggles the entry. For example, tapping a row twice adds and then removes
                // its DepartmentPerm, leaving the set as before; a null entry is skipped.
                deptPerm?.let {
                    if(selectedDeptSet.contains(deptPerm))
                        selectedDeptSet.remove(deptPerm)
                    else
                        selectedDeptSet.add(deptPerm)
                }
                // Runs even when nothing changed, rebinding all rows so onBindViewHolder
                // recomputes every tick from selectedDeptSet.
                notifyDataSetChanged()
            }
        }

    }

}
