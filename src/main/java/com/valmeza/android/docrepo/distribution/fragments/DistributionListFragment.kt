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
import com.valmeza.android.docrepo.distribution.adapters.RolloutDistributionAdapter
import com.valmeza.android.docrepo.distribution.models.DocDistributionListModels
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorker
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorkerKt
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
 * Distribution lists offered at one execution level. The ticked lists' ids, joined with ",", are
 * the "D" criteria; their stores come from the server and are stored for the level at each change.
 */
class DistributionListFragment : PagerFragment() {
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
        distributionViewModel?.rolloutDistributionList(orgLvl.toString())?.observe(viewLifecycleOwner,
            Observer<Resource<List<DocDistributionListModels>>> { r ->
                when (r.status) {
                    Status.SUCCESS -> {
                        stopProgressBar()
                        initAdapter(r.data ?: ArrayList(0))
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

    private fun initAdapter(modelList: List<DocDistributionListModels>) {
        val adapter = object : RolloutDistributionAdapter(modelList) {
            override fun onDistributionSelected(
                adapter: RolloutDistributionAdapter,
                model: DocDistributionListModels,
                position: Int
            ) {
                if (!selectedList.remove(model)) selectedList.add(model)
                notifyItemChanged(position)
                saveSelection(selectedList)
            }
        }
        val listIds = savedCriteria(orgLvl, "D", docDistribution).split(",")
        adapter.selectedList.addAll(modelList.filter { listIds.contains(it.listId) })
        recyclerView?.adapter = adapter
    }

    private fun saveSelection(selectedList: List<DocDistributionListModels>) {
        if (selectedList.isEmpty()) {
            DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
            DocDistributionResponseHolder.removeResponseModel(orgLvl)
            return
        }
        val paramMap = HashMap<String, String>()
        paramMap[AttributeUnitWorkerKt.selValueAttr] = selectedList.joinToString(",") { it.listId }
        paramMap["orgLvl"] = orgLvl.toString()
        docDistribution?.let { paramMap["distId"] = it.distId.toString() }
        showProgressBar("")
        AttributeUnitWorker(context, "D", orgLvl, paramMap, object : LoaderCallbacks<String> {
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
        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): DistributionListFragment {
            val fragment = DistributionListFragment()
            fragment.title = title
            val bundle = Bundle()
            bundle.putInt(DocStoreListFragment.ORG_LEVEL, orgLevel)
            bundle.putSerializable(DocStoreListFragment.DOC_DISTRIBUTION, docDistribution)
            fragment.arguments = bundle
            return fragment
        }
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
