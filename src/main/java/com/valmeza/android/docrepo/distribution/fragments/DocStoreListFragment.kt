/*
 * Lets the user pick stores at one level from a flat list with an "all stores" row on top. The
 * stores are loaded with the session's domain id and auth token and the level. The adapter's
 * `selectedList` is the only selection state: it is first restored from local rows or the edited
 * distribution, then changed by each tap. After every tap, `saveSelection` either clears the level
 * locally or sends the chosen stores to `AttributeUnitWorker` as "A" or "S". The companion also
 * defines the argument keys that every level page reads.
 */
package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.distribution.adapters.RolloutStoreListAdapter
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorker
import com.valmeza.android.docrepo.models.DocDistribution
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPTextView

/**
 * Specific stores as a flat list of the stores at one execution level, headed by an "all stores"
 * row. Each change is stored at once for the level: all stores as "A", a part as "S", and an empty
 * selection removes the level's distribution.
 */
class DocStoreListFragment : DistributionLevelFragment() {
    /**
     * Expects the layout's emptyView to be an `RSPTextView` and replaces its text with the
     * stores-not-found message.
     */
    override fun emptyView(view: View): View? {
        val emptyView = view.findViewById<RSPTextView>(R.id.emptyView)
        emptyView.text = getString(R.string.STORES_NOT_FOUND)
        return emptyView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val paramMap = HashMap<String, String>()
        paramMap["domainId"] = RSPSession.getInstance().domainId
        paramMap["authToken"] = RSPSession.getInstance().authToken
        paramMap["orgLvl"] = orgLvl.toString()
        observeList(distributionViewModel?.rolloutStoreList(paramMap)) { initAdapter(it ?: ArrayList(0)) }
    }

    private fun initAdapter(storeList: List<DocStoreSelectedModel>) {
        // `allStore` is the instance placed in the list and compared against on taps.
        val allStore = DocStoreSelectedModel().getAllStoreObject(requireContext())
        // The capacity leaves room for the extra "all stores" row.
        val modelList = ArrayList<DocStoreSelectedModel>(storeList.size + 1)
        // An empty level shows the empty view rather than a lone "all stores" row.
        if (storeList.isNotEmpty()) {
            modelList.add(allStore)
            modelList.addAll(storeList)
        }
        val adapter = object : RolloutStoreListAdapter(requireContext(), modelList) {
            override fun onDistributionSelected(
                adapter: RolloutStoreListAdapter?,
                userModel: DocStoreSelectedModel?,
                adapterPosition: Int
            ) {
                // `==` calls `DocStoreSelectedModel.equals`, so any model equal to the all-stores
                // row toggles the whole list.
                if (userModel == allStore) {
                    // The state is read before clearing, so the tap toggles: fully selected
                    // becomes empty, and anything else becomes every row, the all-stores row
                    // included.
                    val allSelected = isAllSelected()
                    selectedList.clear()
                    if (!allSelected) selectedList.addAll(modelList)
                } else if (userModel != null) {
                    // Unticking one store leaves "all stores" and keeps the others as specific stores
                    selectedList.remove(allStore)
                    // `remove` returns false when the store was not ticked, and the store is then
                    // added, so each tap flips that one store.
                    if (!selectedList.remove(userModel)) selectedList.add(userModel)
                }
                // A single tap can change the all-stores row and other rows at once, so the whole
                // list is redrawn.
                notifyDataSetChanged()
                saveSelection(this)
            }
        }
        // The earlier choice is restored before the adapter is attached. For "A" this ticks every
        // row, the all-stores row included.
        adapter.selectedList.addAll(savedSelection(modelList))
        recyclerView?.adapter = adapter
    }

    /**
     * The stores already chosen at this level: the stored rows of an "S" or "A" choice, or, when
     * nothing is stored, those of the distribution being edited.
     */
    private fun savedSelection(modelList: List<DocStoreSelectedModel>): List<DocStoreSelectedModel> {
        // The first stored row's category decides the case. With no stored rows, the edited
        // distribution's category is used.
        val storedList = DRDBFactory.getInstance().selectedDocStoreModelDao.getDocStoreList(orgLvl)
        val category = if (storedList.isNotEmpty()) storedList[0].category else docDistribution?.distCategory
        return when (category) {
            "A" -> modelList
            "S" -> if (storedList.isNotEmpty()) storedList else docDistribution?.unitDataList ?: ArrayList(0)
            else -> ArrayList(0)
        }
    }

    private fun saveSelection(adapter: RolloutStoreListAdapter) {
        // Copies the list so that removing the all-stores row below leaves the adapter's selection
        // unchanged.
        val selectedStores = ArrayList(adapter.selectedList)
        if (selectedStores.isEmpty()) {
            DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
            DocDistributionResponseHolder.removeResponseModel(orgLvl)
            return
        }
        // The type is taken from the adapter before the all-stores row is removed from the copy.
        val distType = if (adapter.isAllSelected()) "A" else "S"
        // The object is new, so `remove` finds the all-stores row only through `equals`.
        selectedStores.remove(DocStoreSelectedModel().getAllStoreObject(requireContext()))
        val paramMap = HashMap<String, String>()
        docDistribution?.let { paramMap["distId"] = it.distId.toString() }
        showProgressBar("")
        // Unlike `saveCriteria`, the chosen stores go to the worker as a model list, with no
        // joined value string.
        AttributeUnitWorker(context, distType, orgLvl, paramMap, object : LoaderCallbacks<String> {
            override fun onSuccess(result: String) {
                stopProgressBar()
            }

            override fun onFail(error: LoaderError) {
                stopProgressBar()
                val ctx = context ?: return
                Toast.makeText(ctx, ctx.getString(R.string.SAVE_DATA_FAILED), Toast.LENGTH_SHORT).show()
            }
        }).setDocumentModelList(selectedStores).load()
    }

    companion object {
        /**
         * Shared argument keys written by `DistributionLevelFragment.setLevel` and read in its
         * `onCreate`.
         */
        const val ORG_LEVEL = "orgLevel"
        const val DOC_DISTRIBUTION = "docDistribution"

        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): DocStoreListFragment =
            DocStoreListFragment().apply { setLevel(title, orgLevel, docDistribution) }
    }
}
