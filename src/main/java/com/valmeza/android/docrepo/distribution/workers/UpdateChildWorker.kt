/*
 * Loader that toggles the selection of one doc store in a hierarchy, pushes the new state down to
 * all descendants and up through its ancestors, then reloads the shown rows from the database.
 * hierarchyList is the caller's list and is cleared and refilled in place with the refreshed rows.
 * Results are delivered only while timeStamp still matches the fragment's CURRENT_TIME_STAMP, so a
 * newer toggle suppresses older ones. Exceptions are logged and reported as "ER".
 */
package com.valmeza.android.docrepo.distribution.workers

import android.content.Context

import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.distribution.fragments.DocStoreHierarchyFragment
import com.valmeza.android.docrepo.distribution.models.DocStoreModel
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class UpdateChildWorker(context: Context?, var pos: Int, var timeStamp: Long, private var hierarchyList: ArrayList<DocStoreModel>, callbacks: LoaderCallbacks<ArrayList<DocStoreModel>>?) : BaseLoader<ArrayList<DocStoreModel>>(context, callbacks) {


    private fun findModel(unitId: Int): DocStoreModel? {
        return DRDBFactory.getInstance().docStoreDao.getDocStore(unitId)
    }

    private fun findParentModel(parentTempId: String): DocStoreModel? {
        return DRDBFactory.getInstance().docStoreDao.getParentDocStore(parentTempId)
    }

    /**
     * Depth-first walk in which each child's subtree keys are added before the node's own key.
     * Example: A with children B and C, where B has child D, gives [D, B, C, A]. A child missing
     * from the database arrives here as null and contributes 0.
     */
    private fun getChildUnitSKey(model: DocStoreModel?, childList: ArrayList<Int>): ArrayList<Int> {
        model?.childrenIds?.let {
            if (it.isNotEmpty()) {
                for (unitSKey in it) {
                    val childModel = findModel(unitSKey)
                    getChildUnitSKey(childModel, childList)
                }
            }
        }
        childList.add(model?.unitSkey ?: 0)
        return childList
    }

    /**
     * True when the number of children the DAO counts as selected equals the number of child ids.
     * The caller must make sure childrenIds is non-null.
     */
    private fun isChildSelected(model: DocStoreModel): Boolean {
        val selectedCount = DRDBFactory.getInstance().docStoreDao.getSelectedCount(model.childrenIds!!, true)
        return model.childrenIds!!.size == selectedCount
    }

    // A parent becomes selected only once all its children are; deselecting clears every ancestor.
    private fun updateParent(model: DocStoreModel?, isSelected: Boolean) {
        // On selection, the upward walk stops at the first ancestor that is missing, has a null or
        // empty children list, or still has an unselected child.
        if (isSelected) {
            if (model == null) return
            if (model.childrenIds == null) return
            if (model.childrenIds!!.isEmpty()) return
            if (isChildSelected(model)) {
                DRDBFactory.getInstance().docStoreDao.updateSelection(model.unitSkey, isSelected)
                if (model.parentId == null) return else {
                    val parentModel = findParentModel(model.parentId!!)
                    updateParent(parentModel, isSelected)
                }
            }
        } else {
            // On deselection, the walk ends at a model with a null parentId or when
            // findParentModel finds nothing.
            if (model == null) return
            DRDBFactory.getInstance().docStoreDao.updateSelection(model.unitSkey, isSelected)
            if (model.parentId == null) return else {
                val parentModel = findParentModel(model.parentId!!)
                updateParent(parentModel, isSelected)
            }
        }
    }

    override fun doWork() {
        try {
            // A snapshot is needed because hierarchyList is cleared below, while its unitSkeys are
            // still needed to reload the rows.
            val docStoreList: ArrayList<DocStoreModel> = ArrayList(hierarchyList)
            val model = docStoreList[pos]
            // The toggle is applied to the in-memory model and written to the database. The
            // model's own key is also in unitSkeys, so setUnitListSelection writes the same value
            // to it again.
            model.isSelected = model.isSelected.not()
            DRDBFactory.getInstance().docStoreDao.updateSelection(model.unitSkey, model.isSelected)
            val unitSkeys = getChildUnitSKey(model, ArrayList(0))
            DRDBFactory.getInstance().docStoreDao.setUnitListSelection(unitSkeys, model.isSelected)
            // unitSkeys is emptied here and reused as the list of keys to reload.
            hierarchyList.clear()
            unitSkeys.clear()

            var parentModel: DocStoreModel? = null
            model.parentId?.let {
                parentModel = findParentModel(it)
            }
            // A root model (null parentId) or a parent that cannot be found passes null, which
            // updateParent ignores.
            updateParent(parentModel, model.isSelected)

            val docStoreIds = ArrayList<Int>(docStoreList.size)
            for (docStore in docStoreList) {
                docStoreIds.add(docStore.unitSkey)
            }
            unitSkeys.addAll(docStoreIds)
            // The reload uses the same keys that were shown before the toggle. A null DAO result
            // becomes an empty list.
            val updatedHierarchyList = (DRDBFactory.getInstance().docStoreDao.getDocStoreList(unitSkeys)
                    ?: ArrayList(0))
            hierarchyList.addAll(updatedHierarchyList)
            // Deliver only if this request is still the latest one.
            if (timeStamp == DocStoreHierarchyFragment.CURRENT_TIME_STAMP) {
                updateSuccess(hierarchyList)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException("UpdateChildWorker", e)
            updateFailed("ER")
        }
    }

}
