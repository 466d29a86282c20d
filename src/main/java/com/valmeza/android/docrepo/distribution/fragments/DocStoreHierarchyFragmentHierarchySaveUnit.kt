package com.valmeza.android.docrepo.distribution.fragments

import com.google.gson.reflect.TypeToken
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Catches any exception, logs it and reports failure. Both outcomes are delivered on the main
 * thread.
 */
internal suspend fun DocStoreHierarchyFragment.hierarchySaveUnitTask(
    list: MutableList<*>?,
    modelList: Ref.ObjectRef<ArrayList<DocStoreSelectedModel>>
) {
    try {
        // A null or empty list skips all database work but still reports success.
        if (list != null && !list.isEmpty()) {
            // Round-trip through JSON to turn the unit list into selected-store models
            val selectionModel: String = DRGsonFactory(context!!).serializedObjects(list)
            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // DocStoreSelectedModel objects rather than maps.
            val type: Type =
                object : TypeToken<ArrayList<DocStoreSelectedModel>>() {}.type
            val selectedDataList: ArrayList<DocStoreSelectedModel>? = DRGsonFactory(context!!).getGSONParser()
                .create()
                .fromJson(selectionModel, type)
            if (selectedDataList != null && !selectedDataList.isEmpty()) {
                // Existing rows for this level are cleared only when parsing produced items, so an
                // empty result keeps the old selection.
                DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
                modelList.element.addAll(selectedDataList)
                modelList.element.forEach { it.exelLvl = orgLvl }
                DRDBFactory.getInstance().selectedDocStoreModelDao.insertAll(modelList.element)
                DRDBFactory.getInstance().selectedDocStoreModelDao.update(
                    "S",
                    orgLvl
                )

                DocDistributionResponseHolder.updateResponseModel(
                    orgLvl,
                    "S",
                    ""
                )
            }
            DRDBFactory.getInstance().docStoreDao.clearSelectionExpansion(false)
        }

        withContext(Dispatchers.Main) {
            onSaveUnitSuccess()
        }
    } catch (e: Exception) {
        RflxLoggerUtil.logException("HierarchySave", e)
        withContext(Dispatchers.Main) {
            onSaveUnitFailure()
        }
    }
}
