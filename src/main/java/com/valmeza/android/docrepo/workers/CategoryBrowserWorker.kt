/*
 * Rebuilds the document hierarchy after a refresh, working on a copy of the adapter's flat list in
 * which each entry's expandedLevel gives its depth. The entry matching the adapter's current model
 * is located, and only if it is expanded are the refresh's insertions added right after it and its
 * deletions removed along with their nested children. The finally block passes the copy to
 * updateSuccess whether or not a step threw, so a failure midway still reports the partly updated
 * list.
 */
package com.valmeza.android.docrepo.workers

import android.content.Context

import com.valmeza.android.docrepo.adapters.DocumentHierarchyAdapter
import com.valmeza.android.docrepo.events.DocRefreshUpdate
import com.valmeza.android.docrepo.models.documents.BaseDocument
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class CategoryBrowserWorker (context: Context,private val adapter: DocumentHierarchyAdapter,
                             private var updateData: DocRefreshUpdate,
                             loaderCallbacks: LoaderCallbacks<List<BaseDocument>>) : BaseLoader<List<BaseDocument>>(context, loaderCallbacks) {
    private val TAG = CategoryBrowserWorker::class.java.simpleName
    private lateinit var categoryArrayList: ArrayList<BaseDocument>
    override fun doWork() {
        categoryArrayList = ArrayList()
        try {
            categoryArrayList.addAll(adapter.categoryArrayList)
            val model = adapter.model
            // A category is found with its equals, a folder by its id (its navigator model
            // carries no status, which DocumentModel.equals compares).
            val index = if (model.isCategory) {
                categoryArrayList.indexOf(model.category)
            } else {
                categoryArrayList.indexOfFirst { it is DocumentModel && it.id == model.id }
            }
            if (index != -1) {
               val selectedModel = categoryArrayList[index]
                if (selectedModel.isExpanded) {
                    // Insertions run before deletions, so deleteModels scans a list that already
                    // holds the new entries.
                    if (updateData.insertModelList != null && !updateData.insertModelList!!.isEmpty()) insertModels(index, selectedModel)
                    if (updateData.deleteList != null && !updateData.deleteList!!.isEmpty()) deleteModels()
                }
            }
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
        } finally {
            updateSuccess(categoryArrayList)
        }
    }

    private fun deleteModels() {
        val modelsToRemove: MutableList<BaseDocument> = ArrayList(0)
        updateData.deleteList?.let { deleteModel ->
            for (deleteItem in deleteModel) {
                val indexToRemove = categoryArrayList.indexOf(deleteItem)
                if (indexToRemove != -1) {
                    val removingModel = categoryArrayList[indexToRemove]
                    val categoryListSize = categoryArrayList.size
                    // Collect the nested children that follow the removed entry
                    for (i in indexToRemove + 1 until categoryListSize) {
                        val innerRemoveModel = categoryArrayList[i]
                        if (innerRemoveModel.expandedLevel <= removingModel.expandedLevel) {
                            break
                        }
                        modelsToRemove.add(innerRemoveModel)
                    }
                    modelsToRemove.add(deleteItem)
                }
            }
        }
        // Removal waits until every delete item is located, so each indexOf above searches the
        // unmodified list.
        categoryArrayList.removeAll(modelsToRemove)
    }

    private fun insertModels(i: Int, parentModel: BaseDocument) {
        // Each inserted model is set one level below the parent, so a parent at level 1 gives
        // children at level 2; they are then placed directly after the parent, starting at index i
        // + 1.
        for (insertModel in updateData.insertModelList!!) insertModel.expandedLevel = parentModel.expandedLevel + 1
        categoryArrayList.addAll(i + 1, updateData.insertModelList!!)
    }

}
