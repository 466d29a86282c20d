package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DistributionServices
import com.valmeza.android.docrepo.distribution.adapters.RolloutHierarchyAdapters
import com.valmeza.android.docrepo.distribution.models.ContextListener
import com.valmeza.android.docrepo.distribution.models.DocStoreModel
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.models.DocDistribution
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.network.DistributionApiHelper
import com.valmeza.android.docrepo.utils.DistributionVMFactory
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.viewmodel.DistributionViewModel
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Specific stores as the unit hierarchy of one execution level, with an "all stores" row on top.
 * Each tick stores the level's selection: the ticked units of the execution level as "S", or every
 * store as "A".
 */
class DocStoreHierarchyFragment : PagerFragment(), ContextListener {
    var recyclerView: RecyclerView? = null
    var docDistribution: DocDistribution? = null
    var orgLvl: Int = 0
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
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Child updates still running for an earlier hierarchy are dropped
        CURRENT_TIME_STAMP = System.currentTimeMillis()
        distributionViewModel?.fetchUnitHierarchy(context, orgLvl)?.observe(viewLifecycleOwner,
            Observer<Resource<ArrayList<DocStoreModel>>> { r ->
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

    private fun initAdapter(list: ArrayList<DocStoreModel>) {
        val adapter = RolloutHierarchyAdapters(
            this, ArrayList(0), orgLvl,
            DocStoreHierarchyFragmentInitAdapterRolloutHierarchyAdapters(this)
        )
        // The selection listener reads the adapter back from the recycler view
        recyclerView?.adapter = adapter
        adapter.setDocStoreList(list)
    }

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
        Toast.makeText(context, getString(R.string.SAVE_DATA_FAILED), Toast.LENGTH_SHORT).show()
    }

    override fun updateProgressBar(show: Boolean) {
        if (show) showProgressBar("") else stopProgressBar()
    }

    companion object {
        /**
         * Set when a hierarchy is loaded; a child update started before then is stale.
         */
        var CURRENT_TIME_STAMP: Long = 0L

        fun newInstance(title: String, orgLevel: Int, docDistribution: DocDistribution?): DocStoreHierarchyFragment {
            val fragment = DocStoreHierarchyFragment()
            fragment.title = title
            val bundle = Bundle()
            bundle.putInt(DocStoreListFragment.ORG_LEVEL, orgLevel)
            bundle.putSerializable(DocStoreListFragment.DOC_DISTRIBUTION, docDistribution)
            fragment.arguments = bundle
            return fragment
        }
    }
}
