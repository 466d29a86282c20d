package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DistributionServices
import com.valmeza.android.docrepo.distribution.adapters.RolloutStoreListAdapter
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.distribution.workers.AttributeUnitWorker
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
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

/**
 * Specific stores as a flat list of the stores at one execution level, headed by an "all stores"
 * row. Each change is stored at once for the level: all stores as "A", a part as "S", and an empty
 * selection removes the level's distribution.
 */
class DocStoreListFragment : PagerFragment() {
    private var orgLvl = 0
    private var docDistribution: DocDistribution? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null
    private var distributionViewModel: DistributionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orgLvl = it.getInt(ORG_LEVEL, 0)
            docDistribution = it.getSerializable(DOC_DISTRIBUTION) as DocDistribution?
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
        val emptyView = view.findViewById<RSPTextView>(R.id.emptyView)
        emptyView.text = getString(R.string.STORES_NOT_FOUND)
        recyclerView?.setEmptyView(emptyView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val paramMap = HashMap<String, String>()
        paramMap["domainId"] = RSPSession.getInstance().domainId
        paramMap["authToken"] = RSPSession.getInstance().authToken
        paramMap["orgLvl"] = orgLvl.toString()
        distributionViewModel?.rolloutStoreList(paramMap)?.observe(viewLifecycleOwner,
            Observer<Resource<List<DocStoreSelectedModel>>> { r ->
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

    private fun initAdapter(storeList: List<DocStoreSelectedModel>) {
        val allStore = DocStoreSelectedModel().getAllStoreObject(requireContext())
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
                if (userModel == allStore) {
                    val allSelected = isAllSelected()
                    selectedList.clear()
                    if (!allSelected) selectedList.addAll(modelList)
                } else if (userModel != null) {
                    // Unticking one store leaves "all stores" and keeps the others as specific stores
                    selectedList.remove(allStore)
                    if (!selectedList.remove(userModel)) selectedList.add(userModel)
                }
                notifyDataSetChanged()
                saveSelection(this)
            }
        }
        adapter.selectedList.addAll(savedSelection(modelList))
        recyclerView?.adapter = adapter
    }

    /**
     * The stores already chosen at this level: the stored rows of an "S" or "A" choice, or, when
     * nothing is stored, those of the distribution being edited.
     */
    private fun savedSelection(modelList: List<DocStoreSelectedModel>): List<DocStoreSelectedModel> {
        val storedList = DRDBFactory.getInstance().selectedDocStoreModelDao.getDocStoreList(orgLvl)
        val category = if (storedList.isNotEmpty()) storedList[0].category else docDistribution?.distCategory
        return when (category) {
            "A" -> modelList
            "S" -> if (storedList.isNotEmpty()) storedList else docDistribution?.unitDataList ?: ArrayList(0)
            else -> ArrayList(0)
        }
    }

    private fun saveSelection(adapter: RolloutStoreListAdapter) {
        val selectedStores = ArrayList(adapter.selectedList)
        if (selectedStores.isEmpty()) {
            DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
            DocDistributionResponseHolder.removeResponseModel(orgLvl)
            return
        }
        val distType = if (adapter.isAllSelected()) "A" else "S"
        selectedStores.remove(DocStoreSelectedModel().getAllStoreObject(requireContext()))
        val paramMap = HashMap<String, String>()
        docDistribution?.let { paramMap["distId"] = it.distId.toString() }
        showProgressBar("")
        AttributeUnitWorker(context, distType, orgLvl, paramMap, object : LoaderCallbacks<String> {
            override fun onSuccess(result: String) {
                stopProgressBar()
            }

            override fun onFail(error: LoaderError) {
                stopProgressBar()
                Toast.makeText(context, getString(R.string.SAVE_DATA_FAILED), Toast.LENGTH_SHORT).show()
            }
        }).setDocumentModelList(selectedStores).load()
    }

    companion object {
        const val ORG_LEVEL = "orgLevel"
        const val DOC_DISTRIBUTION = "docDistribution"

        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): DocStoreListFragment {
            val fragment = DocStoreListFragment()
            fragment.title = title
            val bundle = Bundle()
            bundle.putInt(ORG_LEVEL, orgLevel)
            bundle.putSerializable(DOC_DISTRIBUTION, docDistribution)
            fragment.arguments = bundle
            return fragment
        }
    }
}
