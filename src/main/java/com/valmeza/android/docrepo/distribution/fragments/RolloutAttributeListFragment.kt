package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DistributionServices
import com.valmeza.android.docrepo.distribution.adapters.RolloutAttributeAdapter
import com.valmeza.android.docrepo.distribution.models.DocAttributeListModel
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorker
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorkerKt
import com.valmeza.android.docrepo.fragments.AttributeSelectionDialog
import com.valmeza.android.docrepo.models.DocDistribution
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.network.DistributionApiHelper
import com.valmeza.android.docrepo.utils.DistributionVMFactory
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.viewmodel.DistributionViewModel
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

/**
 * Store attributes offered at one execution level. Tapping an attribute picks its values in
 * AttributeSelectionDialog, tapping a chosen one drops it. All chosen values, joined with ",", are
 * the "T" criteria; their stores come from the server and are stored for the level at each change.
 */
class RolloutAttributeListFragment : PagerFragment() {
    private var orgLvl = 0
    private var docDistribution: DocDistribution? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null
    private var distributionViewModel: DistributionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orgLvl = it.getInt(DocStoreListFragment.ORG_LEVEL, 0)
            docDistribution = it.getSerializable(DocStoreListFragment.DOC_DISTRIBUTION) as DocDistribution?
        }
        val service = DRNetworkAdapter.createService(requireContext(), DistributionServices::class.java)
        distributionViewModel =
            DistributionVMFactory(DistributionApiHelper(service)).create(DistributionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = addIntoMainView(
            inflater,
            container,
            inflater.inflate(R.layout.fragment_rollout_list, container, false)
        )
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.addItemDecoration(ItemDivider(requireContext(), R.drawable.bg_diver))
        recyclerView?.setEmptyView(view.findViewById(R.id.emptyView))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        distributionViewModel?.rollOutAttributeList(orgLvl.toString())?.observe(viewLifecycleOwner,
            Observer<Resource<List<DocAttributeListModel?>?>> { r ->
                when (r.status) {
                    Status.SUCCESS -> {
                        stopProgressBar()
                        initAdapter(r.data?.filterNotNull() ?: ArrayList(0))
                    }

                    Status.ERROR -> {
                        stopProgressBar()
                        Toast.makeText(context, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                        initAdapter(ArrayList(0))
                    }

                    Status.LOADING -> showProgressBar("")
                }
            })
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
                    saveSelection(selectedList)
                    return
                }
                AttributeSelectionDialog.newInstance(requireContext(), model,
                    object : AttributeSelectionDialog.SelectedDataInterface {
                        override fun sendSelectedListModel(listModel: DocAttributeListModel) {
                            if (!selectedList.contains(listModel)) selectedList.add(listModel)
                            notifyDataSetChanged()
                            saveSelection(selectedList)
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

    private fun saveSelection(selectedList: List<DocAttributeListModel>) {
        val values = selectedList.flatMap { it.selectedAttrValues }
        if (values.isEmpty()) {
            DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
            DocDistributionResponseHolder.removeResponseModel(orgLvl)
            return
        }
        val paramMap = HashMap<String, String>()
        paramMap[AttributeUnitWorkerKt.selValueAttr] = values.joinToString(",")
        paramMap["orgLvl"] = orgLvl.toString()
        docDistribution?.let { paramMap["distId"] = it.distId.toString() }
        showProgressBar("")
        AttributeUnitWorker(context, "T", orgLvl, paramMap, object : LoaderCallbacks<String> {
            override fun onSuccess(result: String) {
                stopProgressBar()
                if (result == "EM") {
                    Toast.makeText(context, getString(R.string.STORES_NOT_FOUND), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(error: LoaderError) {
                stopProgressBar()
                Toast.makeText(context, getString(R.string.SAVE_DATA_FAILED), Toast.LENGTH_SHORT).show()
            }
        }).load()
    }

    companion object {
        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): RolloutAttributeListFragment {
            val fragment = RolloutAttributeListFragment()
            fragment.title = title
            val bundle = Bundle()
            bundle.putInt(DocStoreListFragment.ORG_LEVEL, orgLevel)
            bundle.putSerializable(DocStoreListFragment.DOC_DISTRIBUTION, docDistribution)
            fragment.arguments = bundle
            return fragment
        }
    }
}
