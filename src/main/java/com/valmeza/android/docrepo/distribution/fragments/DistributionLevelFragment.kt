/*
 * Base for the pages of one distribution execution level. `onCreate` reads the level and the
 * edited distribution from arguments that `setLevel` wrote, then builds a `DistributionViewModel`.
 * `onCreateView` inflates the list inside the pager frame and adds a row divider and the empty
 * view. Subclasses fill the list by passing a view-model LiveData to `observeList`. They persist a
 * choice with `saveCriteria`, which sends it to the server through `AttributeUnitWorker`, or
 * clears the level locally when nothing is chosen. `setLevel` must run before the fragment is
 * created, because `onCreate` reads the arguments only once.
 */
package com.valmeza.android.docrepo.distribution.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DistributionServices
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
 * One page of a distribution's execution level: reads the level and the edited distribution from
 * its arguments and shows a list in fragment_rollout_list.
 */
abstract class DistributionLevelFragment : PagerFragment() {
    /**
     * Stays 0 when the arguments lack ORG_LEVEL.
     */
    protected var orgLvl = 0
    protected var docDistribution: DocDistribution? = null
    protected var recyclerView: RSPEmptySupportRecyclerView? = null
    protected var distributionViewModel: DistributionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The argument keys are the constants on `DocStoreListFragment`, which `setLevel` also
            // uses.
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
        // Adds the bg_diver drawable between rows.
        recyclerView?.addItemDecoration(ItemDivider(requireContext(), R.drawable.bg_diver))
        // A subclass whose `emptyView` returns null gets no empty view.
        emptyView(view)?.let { recyclerView?.setEmptyView(it) }
        return view
    }

    /** Sets the page's title and the arguments onCreate reads. */
    fun setLevel(title: String, orgLevel: Int, docDistribution: DocDistribution?) {
        this.title = title
        val bundle = Bundle()
        bundle.putInt(DocStoreListFragment.ORG_LEVEL, orgLevel)
        bundle.putSerializable(DocStoreListFragment.DOC_DISTRIBUTION, docDistribution)
        // Replaces any earlier arguments. Fragment arguments cannot be set once the fragment is
        // added and its state is saved, so call this before adding the page.
        arguments = bundle
    }

    /** The view shown while the list is empty, or null for none. */
    protected open fun emptyView(view: View): View? = view.findViewById(R.id.emptyView)

    /**
     * Shows progress while [data] loads, then hands its data to [show]; a failure is told and
     * hands null.
     */
    protected fun <T> observeList(data: LiveData<Resource<T>>?, show: (T?) -> Unit) {
        // Observes with `viewLifecycleOwner`, so this must be called while the view exists, as
        // from `onViewCreated`. The observer is dropped when the view is destroyed.
        data?.observe(viewLifecycleOwner, Observer<Resource<T>> { r ->
            when (r.status) {
                Status.SUCCESS -> {
                    stopProgressBar()
                    show(r.data)
                }

                Status.ERROR -> {
                    stopProgressBar()
                    Toast.makeText(context, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                    // Passing null lets a subclass build an empty adapter, as the subclasses do by
                    // mapping null to an empty list.
                    show(null)
                }

                // Shows progress with an empty message. SUCCESS and ERROR both stop it.
                Status.LOADING -> showProgressBar("")
            }
        })
    }

    /**
     * Stores the level's [distType] criteria, [values] joined with ","; their stores come from the
     * server. No values removes the level's distribution.
     */
    protected fun saveCriteria(distType: String, values: List<String>) {
        // No values means no server call and no progress: the level's stored rows and its held
        // response model are both removed.
        if (values.isEmpty()) {
            DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
            DocDistributionResponseHolder.removeResponseModel(orgLvl)
            return
        }
        val paramMap = HashMap<String, String>()
        // For example, values ["12", "15"] are sent as "12,15" under the worker's selected-value
        // key.
        paramMap[AttributeUnitWorkerKt.selValueAttr] = values.joinToString(",")
        paramMap["orgLvl"] = orgLvl.toString()
        // Only an edited distribution sends its distId. A new one omits the key.
        docDistribution?.let { paramMap["distId"] = it.distId.toString() }
        showProgressBar("")
        AttributeUnitWorker(context, distType, orgLvl, paramMap, object : LoaderCallbacks<String> {
            override fun onSuccess(result: String) {
                stopProgressBar()
                // A result of "EM" adds a stores-not-found toast. Any other success result only
                // stops the progress.
                if (result == "EM") {
                    // If the fragment has been detached, context is null, and the callback stops
                    // after ending the progress.
                    val ctx = context ?: return
                    Toast.makeText(ctx, ctx.getString(R.string.STORES_NOT_FOUND), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(error: LoaderError) {
                stopProgressBar()
                val ctx = context ?: return
                Toast.makeText(ctx, ctx.getString(R.string.SAVE_DATA_FAILED), Toast.LENGTH_SHORT).show()
            }
        }).load()
    }
}
