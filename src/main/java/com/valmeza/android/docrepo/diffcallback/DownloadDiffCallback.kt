/*
 * Tells DiffUtil how a download list changed. Items with the same entityId are matched as one
 * entry, even after their other fields change, and full equality decides whether that entry must
 * be redrawn.
 */
package com.valmeza.android.docrepo.diffcallback

import androidx.recyclerview.widget.DiffUtil

import com.valmeza.android.utils.filemanager.download.DownloadModel

class DownloadDiffCallback(
    private val oldPosts: List<DownloadModel>,
    private val newPosts: List<DownloadModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldPosts.size

    override fun getNewListSize() = newPosts.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldPosts[oldItemPosition].entityId == newPosts[newItemPosition].entityId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldPosts[oldItemPosition] == newPosts[newItemPosition]
}
