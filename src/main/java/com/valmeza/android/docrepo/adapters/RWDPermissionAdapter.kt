/*
 * Shows a fixed list of permission rows for one DocViewPermission: Write, Delete and, unless
 * isCategoryPerm, Download. Each row's tick shows whether that flag is granted. Tapping a label
 * flips the matching flag between 0 and 1 on the same permissions object and rebinds every row. A
 * caller that holds that object sees the edits without any callback.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.documents.DocViewPermission
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView

class RWDPermissionAdapter(var context: Context, var permissions: DocViewPermission?, val isCategoryPerm: Boolean)
    : RecyclerView.Adapter<RWDPermissionAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        // Category permissions get two rows (write, delete), so position 2 (download) exists only
        // when isCategoryPerm is false.
        return if (isCategoryPerm) 2 else 3
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (position) {
            0 -> {
                holder.textView.text = context.getString(R.string.WRITE)
                // With no permissions the label is set and ivTick's visibility is left as the
                // layout or the holder's last bind had it.
                if (permissions == null) {
                    return
                }
                holder.ivTick.visibility = if (permissions?.canWrite()!!) View.VISIBLE else View.GONE
            }
            1 -> {
                holder.textView.text = context.getString(R.string.DELETE)
                if (permissions == null) {
                    return
                }
                holder.ivTick.visibility = if (permissions?.canDelete()!!) View.VISIBLE else View.GONE
            }
            2 -> {
                holder.textView.text = context.getString(R.string.DOWNLOAD)
                if (permissions == null) {
                    return
                }
                holder.ivTick.visibility = if (permissions?.canDownload()!!) View.VISIBLE else View.GONE
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.dr_list_item_entity_group_type, parent, false))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var ivTick: RSPImageButton = view.findViewById<View>(R.id.iv_tick) as RSPImageButton
        internal var textView: RSPTextView = view.findViewById<View>(R.id.tv_entity_group_type) as RSPTextView

        init {
            textView.setOnClickListener {
                // Example: canWrite() true at position 0 sets write = 0, and the next tap sets it
                // back to 1. With null permissions no flag changes.
                when (adapterPosition) {
                    0 -> {
                        if (permissions?.canWrite() == true) permissions?.write = 0 else permissions?.write = 1
                    }
                    1 -> {
                        if (permissions?.canDelete() == true) permissions?.delete = 0 else permissions?.delete = 1
                    }
                    2 -> {
                        if (permissions?.canDownload() == true) permissions?.download = 0 else permissions?.download = 1
                    }
                }
                // Every row is rebound so all ticks reflect the changed flag.
                notifyDataSetChanged()
            }

        }
    }
}
