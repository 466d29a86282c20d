package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.View
import com.valmeza.android.docrepo.distribution.adapters.RolloutAttributeAdapter
import com.valmeza.android.docrepo.distribution.models.DocAttributeListModel
import com.valmeza.android.docrepo.fragments.AttributeSelectionDialog
import com.valmeza.android.docrepo.models.DocDistribution

/**
 * Store attributes offered at one execution level. Tapping an attribute picks its values in
 * AttributeSelectionDialog, tapping a chosen one drops it. All chosen values, joined with ",", are
 * the "T" criteria; their stores come from the server and are stored for the level at each change.
 */
class RolloutAttributeListFragment : DistributionLevelFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeList(distributionViewModel?.rollOutAttributeList(orgLvl.toString())) {
            initAdapter(it?.filterNotNull() ?: ArrayList(0))
        }
    }

    private fun initAdapter(modelList: List<DocAttributeListModel>) {
        val adapter = object : RolloutAttributeAdapter(modelList) {
            override fun onAttributeSelected(
                adapter: RolloutAttributeAdapter,
                model: DocAttributeListModel,
                position: Int
            ) {
                // Rebinding undoes the checkbox's own toggle until the selection really changes
                notifyItemChanged(position)
                if (selectedList.remove(model)) {
                    model.selectedAttrValues.clear()
                    saveCriteria("T", selectedList.flatMap { it.selectedAttrValues })
                    return
                }
                AttributeSelectionDialog.newInstance(requireContext(), model,
                    object : AttributeSelectionDialog.SelectedDataInterface {
                        override fun sendSelectedListModel(listModel: DocAttributeListModel) {
                            if (!selectedList.contains(listModel)) selectedList.add(listModel)
                            notifyDataSetChanged()
                            saveCriteria("T", selectedList.flatMap { it.selectedAttrValues })
                        }
                    }).show(childFragmentManager, AttributeSelectionDialog.TAG)
            }
        }
        // Values already chosen are matched back to the attributes that offer them
        val values = savedCriteria(orgLvl, "T", docDistribution).split(",")
        for (model in modelList) {
            model.selectedAttrValues = ArrayList(model.attrValues?.filter { values.contains(it) } ?: ArrayList(0))
            if (model.selectedAttrValues.isNotEmpty()) adapter.selectedList.add(model)
        }
        recyclerView?.adapter = adapter
    }

    companion object {
        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): RolloutAttributeListFragment =
            RolloutAttributeListFragment().apply { setLevel(title, orgLevel, docDistribution) }
    }
}
