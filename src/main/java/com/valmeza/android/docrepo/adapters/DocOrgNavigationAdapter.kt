/*
 * Draws the entries of navList as navigation items. The first entry appears as a tinted home icon
 * and every later entry as its text, and taps report both the position and the entry. The holder
 * sets up the icon and the click handler once, and binding only switches which of the two views is
 * visible.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView

class DocOrgNavigationAdapter(
    var context: Context?,
    var navList: ArrayList<String>?,
    private val clickListener: OnNavigationClickListener
) :
    RecyclerView.Adapter<DocOrgNavigationAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        // Requires a non-null navList; a null list throws instead of showing nothing.
        return navList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The first entry is the root and is shown as a home icon
        if (position == 0) {
            // Each branch sets the visibility of both views because holders are reused. Otherwise
            // a holder last bound at position 0 would keep its icon when rebound to a text entry.
            holder.homeIcon.visibility = View.VISIBLE
            holder.documentText.visibility = View.GONE
        } else {
            holder.documentText.visibility = View.VISIBLE
            holder.documentText.text = navList?.get(position)
            holder.homeIcon.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.doc_navigation_item_layout, parent, false)
        return ViewHolder(
            view
        )
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        lateinit var documentText: TextView
        lateinit var homeIcon: RSPImageView

        init {
            documentText = itemView.findViewById<View>(R.id.documentText) as TextView
            homeIcon = itemView.findViewById<View>(R.id.navFolderIcon) as RSPImageView
            // The image and tint are applied once per holder; rows after position 0 only hide the
            // icon.
            homeIcon.setImageResource(R.drawable.ic_home_icon)
            homeIcon.setColorFilter(RSPStyle.getColor(RSPColor.TINT_COLOR))

            itemView.setOnClickListener {
                // Reports the holder's current adapter position and the entry there. The entry
                // must be non-null, because the listener takes a non-null String.
                clickListener.onItemNavigationClicked(adapterPosition, navList?.get(adapterPosition)!!)
            }
        }
    }

    interface OnNavigationClickListener {
        fun onItemNavigationClicked(position: Int, item: String)
    }
}
