package com.valmeza.android.docrepo.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DocumentRepoActivity
import com.valmeza.android.docrepo.adapters.DocumentSearchAdapter
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.manegers.DocumentFilter
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.DocSearchViewModel
import com.valmeza.android.docrepo.workers.DocSearchHierarchyWorker
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

/**
 * Search tab: searches titles and tags as the user types and lists the hits by section. A tapped
 * hit is opened in the document tab, with the tree expanded down to it.
 */
@Suppress("DEPRECATION")
class DocInlineSearchFragment : PagerFragment(), RSPSearchView.SearchTextListener, DocumentSearchAdapter.OnClickListener {
    private var searchView: RSPSearchView? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null
    private var searchViewModel: DocSearchViewModel? = null
    private var searchData: LiveData<Resource<DocSearchViewModel.WorkerData?>>? = null
    private val handler = Handler(Looper.getMainLooper())
    private var searchText = ""
    private val searchRunnable = Runnable { search() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apiService = DRNetworkAdapter.createService(context!!, DocRepoServices::class.java)
        searchViewModel = ViewModelProviders.of(this,
                ViewModelFactory(ApiHelper(apiService))).get(DocSearchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = addIntoMainView(inflater, container, inflater.inflate(R.layout.fragment_doc_inline_search, container, false))
        searchView = view.findViewById(R.id.inlineSearchView)
        searchView?.setHint(getString(R.string.SEARCH_TEXT))
        searchView?.setTextListener(this)
        recyclerView = view.findViewById(R.id.searchRecyclerView)
        recyclerView?.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))
        recyclerView?.setEmptyView(view.findViewById(R.id.emptyView))
        setResults(null)
        return view
    }

    // Waits for a pause in typing so every key does not start three requests.
    override fun onSearchText(s: String) {
        handler.removeCallbacks(searchRunnable)
        searchText = s.trim()
        if (searchText.isEmpty()) {
            searchData?.removeObservers(viewLifecycleOwner)
            stopProgressBar()
            setResults(null)
        } else {
            handler.postDelayed(searchRunnable, SEARCH_DELAY)
        }
    }

    private fun search() {
        if (view == null) return
        // The view model reads the text from the filter and clears the filter when done.
        DocumentFilter.getInstance().filterName = searchText
        searchData?.removeObservers(viewLifecycleOwner)
        searchData = searchViewModel?.searchDocuments(context!!, false)
        searchData?.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> showProgressBar(getString(R.string.GETTING_SEARCH_RESULTS))
                Status.SUCCESS -> {
                    stopProgressBar()
                    setResults(it.data?.searchModels)
                }
                Status.ERROR -> RflxLoggerUtil.e(TAG, "${it.message}")
            }
        })
    }

    private fun setResults(list: List<DocumentSearchModel>?) {
        recyclerView?.adapter = DocumentSearchAdapter(list ?: ArrayList(0), context, this)
    }

    override fun onItemClicked(position: Int, documentSearchModel: DocumentSearchModel) {
        RSPProgressDialog.show(context!!, getString(R.string.GETTING_SEARCH_RESULTS))
        DocSearchHierarchyWorker(context, documentSearchModel, object : LoaderCallbacks<Int> {
            override fun onSuccess(result: Int) {
                RSPProgressDialog.stop(context!!)
                // The worker has posted the expanded tree; bringing the activity back to the top
                // makes it select the document tab (onNewIntent).
                if (isAdded) startActivity(Intent(context, DocumentRepoActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            }

            override fun onFail(error: LoaderError) {
                RSPProgressDialog.stop(context!!)
                RflxLoggerUtil.e(TAG, error.toString())
            }
        }).load()
    }

    override fun onDestroyView() {
        handler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "DocInlineSearchFragment"
        private const val SEARCH_DELAY = 600L

        @JvmStatic
        fun newInstance(title: String, icon: Int): DocInlineSearchFragment {
            val fragment = DocInlineSearchFragment()
            fragment.arguments = Bundle()
            fragment.setTitle(title)
            fragment.setIcon(icon)
            return fragment
        }
    }
}
