/*
 * Lists the values of one DocAttributeListModel as checkable rows, and a row is checked when its
 * text is in selectedAttrValues. Tapping a row adds its value to that list, or removes it, in
 * place and then rebinds the row. Anyone holding the same model therefore sees the new selection.
 * Counting, binding and tapping all expect listModel, attrValues and selectedAttrValues to be
 * non-null.
 */
package com.valmeza.android.docrepo.distribution.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.distribution.models.DocAttributeListModel
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPTextView

class AttributeValueAdapter(var listModel: DocAttributeListModel?) :
    RecyclerView.Adapter<AttributeValueAdapter.ViewHolder>() {

    override fun getItemCount(): Int = listModel!!.attrValues!!.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null value shows as an empty string, and the empty string is also what the checked
        // test looks for.
        val title = listModel?.attrValues?.get(position) ?: ""
        holder.titleTextView?.text = title
        holder.selectedChkBox?.isChecked = listModel!!.selectedAttrValues!!.contains(title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.dialog_profile_dept_layout, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var titleTextView: RSPTextView? = null
        var selectedChkBox: AppCompatCheckBox? = null

        init {
            titleTextView = itemView.findViewById(R.id.text_view)
            selectedChkBox = itemView.findViewById(R.id.selectedChkBox)
            // This is only a starting state, and onBindViewHolder sets the real one for each
            // position.
            selectedChkBox?.isChecked = false
            CompoundButtonCompat.setButtonTintList(
                selectedChkBox!!,
                ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
            )
            // Toggles the tapped value in the selected values
            itemView.setOnClickListener {
                // NO_POSITION marks a holder that is no longer tied to an item, where indexing
                // attrValues would fail.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listModel?.apply {
                    if (attrValues != null) {
                        val data = listModel!!.attrValues!![adapterPosition]
                        val oldPosition = selectedAttrValues!!
                        // Membership uses equals. With selected ["A"], a tap on "A" leaves [] and
                        // an unchecked row, and a second tap restores ["A"].
                        val isSelected = oldPosition.contains(data)
                        if (isSelected) {
                            selectedAttrValues!!.remove(data)
                        } else {
                            selectedAttrValues!!.add(data)
                        }
                    }
                }

                // Rebinds only this row so that its checkbox picks up the toggled state.
                notifyItemChanged(adapterPosition)
            }
        }
    }
}
