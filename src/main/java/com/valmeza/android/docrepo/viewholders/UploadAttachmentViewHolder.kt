/*
 * Binds an upload row that lets the user pick a file for the shared document response and lists
 * the one file already chosen, if any. bindView sets which sources the attach button offers from
 * the response type. onClick turns the tapped source into a request code, which it passes to the
 * layout listener together with this row's view type.
 */
package com.valmeza.android.docrepo.viewholders

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.OnItemDeleteListener
import com.valmeza.android.docrepo.adapters.UploadAttachmentAdapter
import com.valmeza.android.utils.models.AttachmentModel
import com.valmeza.android.utils.views.RSPAttachButton

import java.util.ArrayList

class UploadAttachmentViewHolder(itemView: View, viewType: Int) : UploadBaseViewHolder(itemView, viewType), RSPAttachButton.ClickListener {

    internal var attachmentButton: RSPAttachButton
    private val attachmentRecyclerView: RecyclerView

    init {
        attachmentButton = itemView.findViewById(R.id.attachmentButton)
        attachmentButton.setClickListener(this)
        attachmentRecyclerView = itemView.findViewById(R.id.attachment_recycler_view)
    }

    override fun bindView() {
        mandatoryView?.visibility = View.VISIBLE
        attachmentButton.showLink(false)
        attachmentButton.showFileBrowse(true)

        // Type "Z" hides camera and gallery and type "F" shows the camera. Any other type leaves
        // those options as this call found them, and a recycled holder keeps what an earlier bind
        // set.
        if ("Z".equals(documentResponse.type, ignoreCase = true)) {
            attachmentButton.showCamera(false)
            attachmentButton.showGallery(false)
        } else if ("F".equals(documentResponse.type, ignoreCase = true)) {
            attachmentButton.showCamera(true)
        }

        val localFilePath: String? = documentResponse.localFilePath
        // A null or empty path hides the list. Otherwise a one-item list holding that path is
        // shown.
        if (TextUtils.isEmpty(localFilePath)) {
            attachmentRecyclerView.visibility = View.GONE
        } else {
            val arrayList = ArrayList<AttachmentModel>(0)
            arrayList.add(AttachmentModel(localFilePath))
            attachmentRecyclerView.adapter = UploadAttachmentAdapter(arrayList, object : OnItemDeleteListener<AttachmentModel> {
                override fun onDelete(position: Int, item: AttachmentModel?) {
                    // Only the response field is cleared here. On the next bindView the empty path
                    // hides the list.
                    documentResponse.localFilePath =  ""
                }
            })
            attachmentRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View, id: Int) {
        // Request code for the chosen attachment source
        val i = when (id) {
            R.id.browseView -> 3333
            R.id.cameraView -> 1111
            R.id.galleryView -> 2222
            R.id.videoView -> 6666
            else -> -1
        }
        // Any unrecognized id reaches the listener as -1.
        listener.onNavigate(viewType, i)
    }
}
