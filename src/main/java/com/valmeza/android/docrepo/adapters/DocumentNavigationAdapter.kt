/*
 * Lists a chain of BaseDocuments as navigation steps, showing each one's name and a folder icon,
 * and reports a tap with the tapped position and document. The first entry keeps the icon from the
 * layout, and every later entry shows the filled folder icon with extra padding.
 */
package com.valmeza.android.docrepo.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.documents.BaseDocument
import com.valmeza.android.utils.views.RSPImageView

import java.util.ArrayList

class DocumentNavigationAdapter(
    val documentArrayList: ArrayList<BaseDocument>,
    private val clickListener: OnNavigationClickListener
) : RecyclerView.Adapter<DocumentNavigationAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return documentArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val document = documentArrayList[position]
        holder.documentText.text = document.name
        // Position 0 skips this branch, so the first entry shows the layout's own icon.
        if (position!=0) {
            holder.folderIcon.setImageResource(R.drawable.folder_icon_filled)
            // setPadding takes pixels, so this inset is 8 px on each side and does not scale with
            // screen density.
            holder.folderIcon.setPadding(8,8,8,8)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.doc_navigation_item_layout, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var documentText = itemView.findViewById<View>(R.id.documentText) as TextView
        var folderIcon = itemView.findViewById<View>(R.id.navFolderIcon) as RSPImageView

        init {
            // The icon is made visible once, when the holder is created, whatever the layout sets.
            folderIcon.visibility=View.VISIBLE
            itemView.setOnClickListener {
                // A holder whose item is gone or not yet laid out reports NO_POSITION, and that
                // tap is dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onItemNavigationClicked(
                    adapterPosition,
                    documentArrayList[adapterPosition]
                )
            }
        }
    }

    interface OnNavigationClickListener {
        fun onItemNavigationClicked(adapterPosition: Int, navDocument: BaseDocument)
    }
}
