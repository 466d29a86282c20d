package com.valmeza.android.docrepo.distribution.fragments

import com.valmeza.android.docrepo.distribution.adapters.RolloutHierarchyAdapters
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorker
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import java.util.ArrayList
import java.util.HashMap

internal class DocStoreHierarchyFragmentInitAdapterRolloutHierarchyAdapters constructor(private val fragment: DocStoreHierarchyFragment) : RolloutHierarchyAdapters.HierarchySelectionInterface {
    override fun itemSelected(selectionList: ArrayList<DocStoreSelectedModel>?) {

        fragment.showProgressBar("")
        // Assumes the adapter is a RolloutHierarchyAdapters. A null isAllSelected throws here.
        if ((fragment.recyclerView?.adapter as RolloutHierarchyAdapters).isAllSelected()!!
        ) {
            val selectedAllList: ArrayList<DocStoreSelectedModel>? = (fragment.recyclerView?.adapter as RolloutHierarchyAdapters).getAllStoreSelectedList()
            if (selectedAllList != null && !selectedAllList.isEmpty()) {
                // distId is sent only when a distribution is set, and a null distId then throws.
                val queryMap: HashMap<String, String> = HashMap()
                if (fragment.docDistribution != null) {
                    (queryMap as HashMap<String, String>)["distId"] = fragment.docDistribution?.distId?.toString()!!
                }
                // Either worker outcome stops the progress bar shown above.
                class ProgressCallbacks : LoaderCallbacks<String> {
                    override fun onSuccess(responce: String) {
                        fragment.stopProgressBar()
                    }

                    override fun onFail(e: LoaderError) {
                        fragment.stopProgressBar()
                    }
                }

                // The worker gets the adapter's full select-all list rather than selectionList.
                AttributeUnitWorker(fragment.context, "A", fragment.orgLvl, queryMap, ProgressCallbacks())
                        .setDocumentModelList(selectedAllList)
                        .load()
            }
        } else {
            // Without select-all, the selection is saved through hierarchySaveUnit instead of the
            // worker.
            fragment.hierarchySaveUnit()
        }
    }

}
