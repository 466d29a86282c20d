/*
 * Computes the changes between two document lists for DiffUtil. Both checks use full equality, so
 * a document whose fields change is treated as a different item and is not rebound in place.
 */
package com.valmeza.android.docrepo.diffcallback

import androidx.recyclerview.widget.DiffUtil

import com.valmeza.android.docrepo.models.documents.DocumentModel

class DocumentListDiffCallback(
    private val oldList: List<DocumentModel>,
    private val newList: List<DocumentModel>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
