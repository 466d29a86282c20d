/*
 * Lists UnitData entries by storeName in dr_item_form_menu rows with the expand toggle hidden. A
 * tap passes that entry to onUnitDataSelected, which a subclass must implement. The list is
 * private and fixed at construction, so only edits made in place on that same list object,
 * followed by a notify call, change what is shown.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.configdata.UnitData

abstract class UnitDataAdapter(private val context: Context, private val unitDataList: ArrayList<UnitData>) : RecyclerView.Adapter<UnitDataAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return unitDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val unitData = unitDataList[position] // Get UnitData for the bound position
        holder.tvStore.text = unitData.storeName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the constructor's context rather than the parent's.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.dr_item_form_menu, parent, false))
    }

    abstract fun onUnitDataSelected(unitData: UnitData)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvStore = itemView.findViewById<View>(R.id.tvTitle) as TextView

        init {
            // The non-null cast throws if the layout lacks btn_expand_toggle, unlike the safe call
            // in ProfileSelectionAdaper.
            val ivToggle = itemView.findViewById<View>(R.id.btn_expand_toggle) as View
            ivToggle.visibility = View.INVISIBLE
            itemView.setOnClickListener {
                // Get UnitData based on the clicked position
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val selectedUnitData = unitDataList[adapterPosition]
                // Call the abstract method to handle the selected UnitData
                onUnitDataSelected(selectedUnitData)
            }
        }
    }
}
