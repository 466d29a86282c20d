/*
 * Shows the text of each EntityData as a tappable row, using the menu-item layout with its expand
 * toggle hidden. Because the class is abstract, each use has to subclass it and decide what a tap
 * does through onEntityDataSelected, which gets the tapped item.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.configdata.EntityData

import java.util.ArrayList

abstract class EntityDataAdapter(
    private val context: Context,
    private val entityDataList: ArrayList<EntityData>
) : RecyclerView.Adapter<EntityDataAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return entityDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = entityDataList[position]
        holder.tvStore.text = item.text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The inflater is built from the constructor's context rather than from parent's.
        val view = LayoutInflater.from(context).inflate(R.layout.dr_item_form_menu, parent, false)
        return ViewHolder(view)
    }

    /**
     * Called on the main thread from the row's click listener, with the entry found at the row's
     * current position.
     */
    abstract fun onEntityDataSelected(item: EntityData)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvStore: TextView = itemView.findViewById<View>(R.id.tvTitle) as TextView

        init {
            (itemView.findViewById<View>(R.id.btn_expand_toggle) as View).visibility = View.INVISIBLE
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The item is looked up when the tap happens, so it matches the list as it is
                // then, not as it was at bind time.
                val item = entityDataList[adapterPosition]
                onEntityDataSelected(item)
            }
        }
    }
}
