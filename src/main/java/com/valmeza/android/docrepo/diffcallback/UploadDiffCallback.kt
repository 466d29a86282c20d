/*
 * Tells DiffUtil how an upload list changed. Items are matched by their status alone, so any two
 * uploads with equal status count as the same entry, and full equality decides whether that entry
 * must be redrawn.
 */
package com.valmeza.android.docrepo.diffcallback

import androidx.recyclerview.widget.DiffUtil

import com.valmeza.android.docrepo.docuploading.DocumentUploadModel

class UploadDiffCallback(
    private val oldPosts: List<DocumentUploadModel>,
    private val newPosts: List<DocumentUploadModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldPosts.size

    override fun getNewListSize() = newPosts.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldPosts[oldItemPosition].status == newPosts[newItemPosition].status

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldPosts[oldItemPosition] == newPosts[newItemPosition]
}
