/*
 * Lets the user pick specific stores from one execution level's unit hierarchy, with an "all
 * stores" row on top. A hierarchy load sets the shared CURRENT_TIME_STAMP and fills a
 * RolloutHierarchyAdapters, which reports each tick to HierarchySelectionListener. When all stores
 * are ticked, the listener sends the full store list to AttributeUnitWorker as category "A".
 * Otherwise hierarchySaveUnit reads the ticked units on the IO dispatcher. hierarchySaveUnitTask
 * then stores them as "S" rows for the level and records the level in
 * DocDistributionResponseHolder. Both paths show the progress bar before they start and stop it
 * when they finish.
 */
package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.distribution.adapters.RolloutHierarchyAdapters
import com.valmeza.android.docrepo.distribution.models.ContextListener
import com.valmeza.android.docrepo.distribution.models.DocStoreModel
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.models.DocDistribution
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.gson.reflect.TypeToken
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorker
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.withContext

/**
 * Specific stores as the unit hierarchy of one execution level, with an "all stores" row on top.
 * Each tick stores the level's selection: the ticked units of the execution level as "S", or every
 * store as "A".
 */
class DocStoreHierarchyFragment : DistributionLevelFragment(), ContextListener {
    override fun emptyView(view: View): View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Child updates still running for an earlier hierarchy are dropped
        CURRENT_TIME_STAMP = System.currentTimeMillis()
        observeList(distributionViewModel?.fetchUnitHierarchy(context, orgLvl)) {
            initAdapter(it ?: ArrayList(0))
        }
    }

    private fun initAdapter(list: ArrayList<DocStoreModel>) {
        val adapter = RolloutHierarchyAdapters(
            this, ArrayList(0), orgLvl,
            HierarchySelectionListener(this)
        )
        // The selection listener reads the adapter back from the recycler view
        recyclerView?.adapter = adapter
        adapter.setDocStoreList(list)
    }

    /**
     * Returns at once. The units of this level are read with the flag true and passed on with a
     * fresh empty holder. The outcome comes back through onSaveUnitSuccess or onSaveUnitFailure on
     * the main thread.
     */
    fun hierarchySaveUnit() {
        CoroutineScope(Dispatchers.IO).launch {
            val modelList = Ref.ObjectRef<ArrayList<DocStoreSelectedModel>>()
            modelList.element = ArrayList(0)
            hierarchySaveUnitTask(
                DRDBFactory.getInstance().docStoreDao.getSelectedUnitList(orgLvl, true),
                modelList
            )
        }
    }

    fun onSaveUnitSuccess() {
        stopProgressBar()
    }

    fun onSaveUnitFailure() {
        stopProgressBar()
        // A detached fragment has no context, so the toast is skipped but the progress bar still
        // stops.
        val ctx = context ?: return
        Toast.makeText(ctx, ctx.getString(R.string.SAVE_DATA_FAILED), Toast.LENGTH_SHORT).show()
    }

    /**
     * Any message shown with the progress bar is empty.
     */
    override fun updateProgressBar(show: Boolean) {
        if (show) showProgressBar("") else stopProgressBar()
    }

    /**
     * Runs on the caller's dispatcher, which is IO when called from hierarchySaveUnit. Any
     * exception ends in onSaveUnitFailure, including the one from context!! after the fragment has
     * detached.
     */
    internal suspend fun hierarchySaveUnitTask(
        list: MutableList<*>?,
        modelList: Ref.ObjectRef<ArrayList<DocStoreSelectedModel>>
    ) {
        try {
            // A null or empty list clears the level's selection and reports success.
            if (list != null && !list.isEmpty()) {
                // Round-trip through JSON to turn the unit list into selected-store models
                val selectionModel: String = DRGsonFactory(context!!).serializedObjects(list)
                val type: Type =
                    object : TypeToken<ArrayList<DocStoreSelectedModel>>() {}.type
                val selectedDataList: ArrayList<DocStoreSelectedModel>? = DRGsonFactory(context!!).getGSONParser()
                    .create()
                    .fromJson(selectionModel, type)
                // If parsing yields nothing, the level's stored selection is left as it was.
                if (selectedDataList != null && !selectedDataList.isEmpty()) {
                    // The delete comes before the insert, so the level ends up holding only the
                    // new set and not the old rows as well.
                    DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
                    modelList.element.addAll(selectedDataList)
                    // Stamping the level on each model lets the next deleteAllModels(orgLvl) or
                    // the next save find these rows.
                    modelList.element.forEach { it.exelLvl = orgLvl }
                    DRDBFactory.getInstance().selectedDocStoreModelDao.insertAll(modelList.element)
                    DRDBFactory.getInstance().selectedDocStoreModelDao.update(
                        "S",
                        orgLvl
                    )

                    // An edited distribution keeps its distId, as the select-all branch sends it.
                    val distId = docDistribution?.distId?.toString()
                    if (distId == null) DocDistributionResponseHolder.updateResponseModel(orgLvl, "S", "")
                    else DocDistributionResponseHolder.updateResponseModel(orgLvl, "S", "", distId)
                }
                // This runs whether or not the parsed list held models, but not when the unit list
                // itself was empty.
                DRDBFactory.getInstance().docStoreDao.clearSelectionExpansion(false)
            } else {
                // The last unit was unticked: the level's selection goes, as on the store list.
                DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
                DocDistributionResponseHolder.removeResponseModel(orgLvl)
            }

            // The callbacks touch views, so they are moved to the main thread.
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

    internal class HierarchySelectionListener constructor(private val fragment: DocStoreHierarchyFragment) : RolloutHierarchyAdapters.HierarchySelectionInterface {
        /**
         * Called on every tick in the hierarchy, and shows the progress bar before either path
         * starts.
         */
        override fun itemSelected(selectionList: ArrayList<DocStoreSelectedModel>?) {

            fragment.showProgressBar("")
            // The adapter's all-selected state picks the path. If it is true, every store goes to
            // the server as "A". If it is false, the ticked units are saved locally as "S".
            if ((fragment.recyclerView?.adapter as RolloutHierarchyAdapters).isAllSelected()!!
            ) {
                val selectedAllList: ArrayList<DocStoreSelectedModel>? = (fragment.recyclerView?.adapter as RolloutHierarchyAdapters).getAllStoreSelectedList()
                // An empty store list sends nothing and only stops the progress bar.
                if (selectedAllList != null && !selectedAllList.isEmpty()) {
                    val queryMap: HashMap<String, String> = HashMap()
                    // The distId is sent only when an existing distribution is being edited.
                    if (fragment.docDistribution != null) {
                        queryMap["distId"] = fragment.docDistribution?.distId?.toString()!!
                    }
                    class ProgressCallbacks : LoaderCallbacks<String> {
                        /**
                         * The progress bar stops on both outcomes of this path, and neither one
                         * shows a failure toast.
                         */
                        override fun onSuccess(responce: String) {
                            fragment.stopProgressBar()
                        }

                        override fun onFail(e: LoaderError) {
                            fragment.stopProgressBar()
                        }
                    }

                    // Here the worker handles category "A" for this level, in place of
                    // hierarchySaveUnitTask.
                    AttributeUnitWorker(fragment.context, "A", fragment.orgLvl, queryMap, ProgressCallbacks())
                            .setDocumentModelList(selectedAllList)
                            .load()
                } else {
                    fragment.stopProgressBar()
                }
            } else {
                // The save path stops the progress bar itself, through onSaveUnitSuccess or
                // onSaveUnitFailure.
                fragment.hierarchySaveUnit()
            }
        }

    }

    companion object {
        /**
         * Set when a hierarchy is loaded; a child update started before then is stale.
         */
        var CURRENT_TIME_STAMP: Long = 0L

        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): DocStoreHierarchyFragment =
            DocStoreHierarchyFragment().apply { setLevel(title, orgLevel, docDistribution) }
    }
}
