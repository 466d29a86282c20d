/*
 * Shows a clickable grid or list of document icons, each row loading its image with Glide and
 * labelled with the icon's name. The row whose iocnPath matches selectedIconPath, ignoring case,
 * shows a tick. selectedIconPath is fixed at construction, so a click only reports the icon to
 * listener; the caller must swap or rebuild the adapter for the tick to move.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.documentdetails.DocumentIcon

class UploadDocumentIconAdapter(private val context: Context,
                                internal var fileExtensionList: ArrayList<DocumentIcon>,
                                private val selectedIconPath: String,
                                private val listener: OnItemClickedListener) :
        RecyclerView.Adapter<UploadDocumentIconAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return fileExtensionList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Get the data model based on position
        val documentType: DocumentIcon = fileExtensionList[position]
        // The same attach-file drawable is shown while loading and again if the load fails, and
        // dontAnimate stops a transition from playing when recycled rows rebind.
        val requestOptions = RequestOptions().placeholder(R.drawable.ic_attach_file)
                .error(R.drawable.ic_attach_file)
                .dontAnimate()
        // The image URL is the base from UrlUtils.getUrl(1024) and iocnPath joined by one slash.
        // For example, base ".../files" with path "a/b.png" gives ".../files/a/b.png".
        Glide.with(context)
                .load(String.format("%s/%s", UrlUtils(context).getUrl(1024), documentType.iocnPath))
                .apply(requestOptions)
                .into(viewHolder.iv_image)
        viewHolder.mStatus.text = documentType.name
        // Both branches set the tick's visibility, so a recycled row never keeps the tick from the
        // item it showed before.
        if (documentType.iocnPath.equals(selectedIconPath, ignoreCase = true)) {
            viewHolder.mTick.visibility = View.VISIBLE
        } else {
            viewHolder.mTick.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        // Inflate the custom layout
        val contactView = LayoutInflater.from(parent.context)
                .inflate(R.layout.dr_list_item_entity_group_type, parent, false)
        // Return a new holder instance
        return ViewHolder(contactView)
    }

    interface OnItemClickedListener {
        fun onItemClicked(icon: DocumentIcon)
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mStatus: TextView
        internal var mTick: ImageView
        internal var iv_image: ImageView

        init {
            mStatus = itemView.findViewById(R.id.tv_entity_group_type)
            mTick = itemView.findViewById(R.id.iv_tick)
            iv_image = itemView.findViewById(R.id.iv_image)
            iv_image.visibility = View.VISIBLE
            // The click reads adapterPosition at tap time, so it reports the item the holder shows
            // now, not the one it showed when it was created.
            itemView.setOnClickListener { listener.onItemClicked(fileExtensionList[adapterPosition]) }
        }
    }

}
