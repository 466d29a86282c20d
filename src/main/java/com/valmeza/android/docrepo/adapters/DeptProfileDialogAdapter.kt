/*
 * Backs a dialog list where each department from a key-to-permission map can be ticked or
 * unticked. Rows follow deptKeys, a copy of the map's keys taken at construction. Each row's
 * checkbox is drawn from selectedDeptSet. A tap toggles the tapped department in that set, reports
 * the new selection count to the listener, then redraws every row.
 */
package com.valmeza.android.docrepo.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.permissionmodel.DepartmentPerm
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPTextView

class DeptProfileDialogAdapter(
    var deptMap: HashMap<String, DepartmentPerm>?,
    var listener: DeptProfileInterface) :
    RecyclerView.Adapter<DeptProfileDialogAdapter.ViewHolder>() {
    /**
     * Holds the departments ticked in this dialog. Membership uses DepartmentPerm's equals and
     * hashCode.
     */
    var selectedDeptSet = HashSet<DepartmentPerm>(0)

    /**
     * The keys are copied once, so a null map gives zero rows. Later changes to deptMap, or
     * assigning a new map, leave the rows unchanged until deptKeys is rebuilt.
     */
    var deptKeys: ArrayList<String> = ArrayList(this.deptMap?.keys ?: ArrayList(0))
    override fun getItemCount(): Int {
        return deptKeys.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows exist only when the map was non-null at construction, which is what the !! relies
        // on.
        val departmentPerm = deptMap!![deptKeys[position]]
        holder.titleTextView?.text = departmentPerm?.deptName ?: ""
        // A null lookup shows an empty title and an unticked box.
        holder.selectedChkBox?.isChecked = selectedDeptSet.contains(departmentPerm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_profile_dept_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: RSPTextView? = itemView.findViewById(R.id.text_view)
        var selectedChkBox: AppCompatCheckBox? = itemView.findViewById(R.id.selectedChkBox)

        init {
            selectedChkBox?.isChecked = false

            // The checkbox takes its tint from the app style's tint color. This is set once per
            // holder, not on each bind.
            CompoundButtonCompat.setButtonTintList(
                selectedChkBox!!,
                ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
            )
            itemView.setOnClickListener { view: View? ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val departmentPerm : DepartmentPerm? = deptMap?.get(deptKeys[adapterPosition])
                if (departmentPerm != null) {
                    // Toggling: a ticked department is removed and an unticked one is added. A key
                    // with no map entry changes nothing but still reports the count.
                    if (selectedDeptSet.contains(departmentPerm)) {
                        selectedDeptSet.remove(departmentPerm)
                    } else {
                        selectedDeptSet.add(departmentPerm)
                    }
                }
                // Passes the number of selected departments, not text. Ticking two rows passes 2;
                // tapping one of them again passes 1.
                listener.setHeaderTitle(selectedDeptSet.size)
                // Rebinds every row so each checkbox is reset from selectedDeptSet.
                notifyDataSetChanged()
            }
        }
    }

    interface DeptProfileInterface {
         fun setHeaderTitle(title: Int)
    }
}
