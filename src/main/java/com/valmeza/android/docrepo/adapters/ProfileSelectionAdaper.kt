/*
 * Shows each DocumentPermission's profileName as a row inflated from dr_item_form_menu, with that
 * layout's expand toggle hidden, and passes a tapped row's DocumentPermission to
 * onEntityDataSelected, which a subclass must supply. The row count, the bound rows and the click
 * lookup all read the public array, so any change to it needs a notify call before rows match it
 * again.
 */
package com.valmeza.android.docrepo.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission

abstract class ProfileSelectionAdaper(var array: ArrayList<DocumentPermission>)
    : RecyclerView.Adapter<ProfileSelectionAdaper.ViewHolder>() {
    override fun getItemCount(): Int {
        return array.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the row from the position argument passed to this bind.
        val userOption = array[position] // Get userOption based on the bound position
        holder.tvStore.text = userOption.profileName
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.dr_item_form_menu, parent, false))
    }

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        var tvStore = itemView.findViewById<View>(R.id.tvTitle) as TextView

        init {
            val ivToggle = itemView.findViewById<ImageView>(R.id.btn_expand_toggle)
            // The safe call skips rows without the toggle, and INVISIBLE keeps the toggle's space
            // so titles stay aligned.
            ivToggle?.visibility = View.INVISIBLE
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // adapterPosition is NO_POSITION while the row is being removed or not yet
                    // laid out, and the tap is ignored then.
                    if (adapterPosition != RecyclerView.NO_POSITION) onEntityDataSelected(array[adapterPosition])
                }
            })
        }

    }

    abstract fun onEntityDataSelected(document: DocumentPermission)
}
