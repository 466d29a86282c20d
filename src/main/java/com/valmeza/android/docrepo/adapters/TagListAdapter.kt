/*
 * Lists tag strings, one row each, with a red trash icon in every row. Tapping the icon reports
 * that row's tag to the OnItemSelected listener. The adapter itself never changes tagList, so
 * after a deletion the owner must update the list and notify.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

class TagListAdapter(var context: Context?, var tagList: ArrayList<String>?, var listener: OnItemSelected) : RecyclerView.Adapter<TagListAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        // tagList must be non-null whenever the RecyclerView asks for the count, or !! throws.
        return tagList?.size!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView?.text = tagList?.get(position)
        holder.deleteBtn?.visibility = View.VISIBLE
        holder.deleteBtn?.setImageResource(R.drawable.ic_trash)
        // context must be non-null here. SRC_IN paints the icon's opaque pixels red.
        holder.deleteBtn?.setColorFilter(ContextCompat.getColor(context!!, R.color.red), PorterDuff.Mode.SRC_IN);
        holder.deleteBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The tag is looked up at click time using the position captured when this row was
                // bound.
                listener.onDeleteClicked(tagList?.get(position))
            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_item_layout, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var textView = itemView.findViewById<RSPTextView>(R.id.idTitle)
        /**
         * The delete button comes from the ivTick id in row_item_layout.
         */
        internal var deleteBtn = itemView.findViewById<RSPImageView>(R.id.ivTick)


    }

    interface OnItemSelected {
        fun onDeleteClicked(tag: String?)
    }
}
