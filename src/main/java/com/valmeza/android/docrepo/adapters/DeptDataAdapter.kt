/*
 * Abstract list of departments that shows each department's name in the form-menu row layout, with
 * that layout's expand toggle hidden. Subclasses supply onDeptDataSelected, which a row tap calls
 * with the department at the tapped position. The list is used as passed in, so changes to it only
 * show after a notify call.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.configdata.DeptData

abstract class DeptDataAdapter(
    internal var context: Context,
    internal var deptDataList: ArrayList<DeptData>
) :
    RecyclerView.Adapter<DeptDataAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return deptDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = deptDataList[position]
        holder.tvStore.text = data.deptName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.dr_item_form_menu, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStore: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView

        init {
            val toggleView = itemView.findViewById<ImageView>(R.id.btn_expand_toggle)
            // INVISIBLE rather than GONE keeps the space the toggle takes, so the row keeps its
            // layout. The ?. skips this step when the layout has no such view.
            toggleView?.visibility = View.INVISIBLE

            itemView.setOnClickListener {
                // Taps during a layout change, when the position is NO_POSITION, are ignored.
                if (adapterPosition != RecyclerView.NO_POSITION) onDeptDataSelected(deptDataList[adapterPosition])
            }
        }
    }

    abstract fun onDeptDataSelected(deptData: DeptData)
}
