/*
 * Tells DiffUtil how a list of documents changed. Two items count as the same only when they are
 * fully equal, so an edited document shows up as a removal plus an insertion rather than as an
 * in-place update.
 */
package com.valmeza.android.docrepo.diffcallback

import androidx.recyclerview.widget.DiffUtil

import com.valmeza.android.docrepo.models.documents.BaseDocument

class CategoryBrowserDiffCallback(
    private val oldList: List<BaseDocument>,
    private val newList: List<BaseDocument>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
