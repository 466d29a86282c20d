/*
 * Shows a list of downloads on a pager page and switches between the list and an empty view
 * whenever a view model's download list changes. onCreate builds an adapter over an empty list and
 * subscribes to the view model's LiveData. onCreateView finds the views, then reads the fromMore
 * and TITLE arguments to set the title on the host activity's toolbar. onActivityCreated attaches
 * the adapter, and onDestroy removes the observer. getInstance puts the arguments that these
 * methods read.
 */
package com.valmeza.android.docrepo.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.download.DownloadModelAdapter
import com.valmeza.android.docrepo.download.DownloadModelViewModel
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.filemanager.download.DownloadModel
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.views.toolbar.RSPToolbar

class DocDownloadFragment : PagerFragment() {

    /**
     * Filled only from the arguments. When false, onCreateView leaves the toolbar title unchanged.
     */
    private var fromMore: Boolean = false
    private var emptyView: View? = null
    private var modelAdapter: DownloadModelAdapter? = null

    private var recyclerView: RSPEmptySupportRecyclerView? = null
    private var uploadView: LinearLayout? = null
    private var titleTextView: RSPTextView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter comes from onCreate and the recycler from onCreateView, so both are set by
        // now. If onCreate failed, the adapter is null and the list shows nothing.
        recyclerView?.adapter = modelAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val context: Context = this.context
            val list: MutableList<DownloadModel> = ArrayList(0)
            // Starts with no items. Each observed change replaces the adapter's list.
            modelAdapter = DownloadModelAdapter(context, list)

            // Scoped to this fragment, so onDestroy asks this same provider for the view model.
            val model = ViewModelProviders.of(this).get<DownloadModelViewModel>(DownloadModelViewModel::class.java)

            // Toggle between the list and the empty view whenever the downloads change.
            model.getDownloadModels(context).observe(this,
                    Observer<List<DownloadModel>> { downloadModels ->

                        RflxLoggerUtil.d(TAG, "onChanged: ")

                        modelAdapter?.setDownloadModelList(downloadModels!!)
                        // For example, an empty list shows the empty view and hides the recycler,
                        // while a list of three items does the opposite.
                        if (downloadModels != null && downloadModels.size == 0) {
                            emptyView?.visibility = View.VISIBLE
                            recyclerView?.visibility = View.GONE
                        } else {
                            emptyView?.visibility = View.GONE
                            recyclerView?.visibility = View.VISIBLE
                        }

                    })
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = addIntoMainView(inflater, container, inflater.inflate(R.layout.fragment_doc_download, container, false))


        // These casts throw if the inflated layout lacks these ids or the views have other types.
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RSPEmptySupportRecyclerView
        emptyView = view.findViewById<View>(R.id.emptyView) as View
        // Stays hidden until the first observed list turns out to be empty.
        emptyView?.visibility = View.GONE
        uploadView?.visibility = View.VISIBLE


        recyclerView?.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))

        if (arguments != null) {
            if (arguments?.getBoolean("fromMore") != null) {
                // Falls back to the current value, false, when the key is absent.
                fromMore = arguments?.getBoolean("fromMore", fromMore)!!
            }
        }

        val activity = activity
        if (activity != null) {
            // The toolbar belongs to the host activity, so hiding ibUtilityBtn1 here changes it
            // for the whole activity, not just this page.
            val rspToolbar = activity.findViewById<View>(R.id.toolbar) as RSPToolbar
            titleTextView = rspToolbar.findViewById<View>(R.id.dropDownTitle) as RSPTextView
            (rspToolbar.findViewById<View>(R.id.ibUtilityBtn1) as RSPImageButton).visibility = View.INVISIBLE

            // Only pages opened with fromMore set the title while the view is being created.
            if (titleTextView != null && fromMore) {
                if (arguments?.getString("TITLE") != null) {
                    titleTextView?.text = arguments?.getString("TITLE")
                }
            }
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            val model = ViewModelProviders.of(this).get<DownloadModelViewModel>(DownloadModelViewModel::class.java)

            // Detaches every observer this fragment registered on that LiveData. Failures are
            // logged and not rethrown.
            model.getDownloadModels(context).removeObservers(this)
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Reapplies TITLE each time this page's menu becomes visible, whatever fromMore is.
        if (menuVisible && titleTextView != null) {
            if (arguments?.getString("TITLE") != null) {
                titleTextView?.text = arguments?.getString("TITLE")
            }
        }
    }

    companion object {
        private val TAG = DocDownloadFragment::class.java.simpleName

        /**
         * title is stored in the arguments and also passed to setTitle. icon goes only to setIcon.
         * fromMore is read back in onCreateView.
         */
        fun getInstance(title: String, icon: Int, fromMore: Boolean): DocDownloadFragment {
            val fragment = DocDownloadFragment()
            val args = Bundle()
            args.putString("TITLE", title)
            args.putBoolean("fromMore", fromMore)
            fragment.arguments = args
            fragment.setTitle(title)
            fragment.setIcon(icon)
            return fragment
        }
    }
}
