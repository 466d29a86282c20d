package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.View
import com.valmeza.android.docrepo.distribution.adapters.RolloutDistributionAdapter
import com.valmeza.android.docrepo.distribution.models.DocDistributionListModels
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.models.DocDistribution

/**
 * Distribution lists offered at one execution level. The ticked lists' ids, joined with ",", are
 * the "D" criteria; their stores come from the server and are stored for the level at each change.
 */
class DistributionListFragment : DistributionLevelFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeList(distributionViewModel?.rolloutDistributionList(orgLvl.toString())) {
            initAdapter(it ?: ArrayList(0))
        }
    }

    private fun initAdapter(modelList: List<DocDistributionListModels>) {
        val adapter = object : RolloutDistributionAdapter(modelList) {
            override fun onDistributionSelected(
                adapter: RolloutDistributionAdapter,
                model: DocDistributionListModels,
                position: Int
            ) {
                if (!selectedList.remove(model)) selectedList.add(model)
                notifyItemChanged(position)
                saveCriteria("D", selectedList.map { it.listId })
            }
        }
        val listIds = savedCriteria(orgLvl, "D", docDistribution).split(",")
        adapter.selectedList.addAll(modelList.filter { listIds.contains(it.listId) })
        recyclerView?.adapter = adapter
    }

    companion object {
        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): DistributionListFragment =
            DistributionListFragment().apply { setLevel(title, orgLevel, docDistribution) }
    }
}

/**
 * The criteria already chosen at a level for this category: the held response model's, or, when
 * the level holds none, the edited distribution's. Empty for another category.
 */
internal fun savedCriteria(orgLvl: Int, distCategory: String, docDistribution: DocDistribution?): String {
    val model = DocDistributionResponseHolder.getResponseModelList().firstOrNull { it.executionLevel == orgLvl }
    if (model != null) {
        return if (model.distCategory == distCategory) model.distCriteria else ""
    }
    return if (docDistribution?.distCategory == distCategory) docDistribution.distCriteria ?: "" else ""
}
