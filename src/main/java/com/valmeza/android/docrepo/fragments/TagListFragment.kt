/*
 * Shows a document's tags in a list with an empty view and deletes one tag at a time after the
 * user confirms. createInstance puts the setup model straight into a field. onCreate builds a
 * DocDetailsViewModel over the network service, and onCreateView binds TagListAdapter to the tag
 * list held by that model. onDeleteClicked asks for confirmation before deleteTag posts the
 * remaining tags together with the old ones. Only when the reply has status "OK" is the tag
 * removed from the model's list and its row removed from the adapter.
 */
package com.valmeza.android.docrepo.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.TagListAdapter
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

import org.json.JSONObject

/**
 * Lists the tags of a document and removes one through saveTag. The tag list of the given setup
 * model is changed in place, so the holder hands the updated model back on back.
 */
@Suppress("DEPRECATION")
class TagListFragment : PagerFragment(), TagListAdapter.OnItemSelected {
    private val mTAG = TagListFragment::class.java.simpleName
    private var documentSetupModel: DocumentSetupModel? = null
    private var docDetailsViewModel: DocDetailsViewModel? = null
    private var recyclerView: RSPEmptySupportRecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val apiService = DRNetworkAdapter.createService(context!!, DocRepoServices::class.java)
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is kept across
        // configuration changes rather than rebuilt with a new service.
        docDetailsViewModel = ViewModelProviders.of(this,
                ViewModelFactory(ApiHelper(apiService))).get(DocDetailsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = addIntoMainView(inflater, container, inflater.inflate(R.layout.fragment_tag_list, container, false))
        recyclerView = view.findViewById(R.id.tagRecyclerView)
        recyclerView?.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))
        recyclerView?.setEmptyView(view.findViewById(R.id.emptyView))
        // Giving the model an empty list first means the adapter receives the list held by the
        // model rather than the fallback. deleteTag later shrinks that list and relies on it to
        // drive notifyItemRemoved.
        if (documentSetupModel?.tags == null) documentSetupModel?.setTags(ArrayList())
        recyclerView?.adapter = TagListAdapter(context, documentSetupModel?.tags ?: ArrayList(), this)
        return view
    }

    override fun onDeleteClicked(tag: String?) {
        // A null tag opens no dialog and sends nothing.
        if (tag == null) return
        // deleteTag runs only from the positive button; the negative handler is null, so Cancel
        // just closes the dialog.
        DialogUtils.showDialogWithHandler(context!!, getString(R.string.DELETE), getString(R.string.DELETE_CONFIRM),
                getString(R.string.DELETE), getString(R.string.CANCEL),
                DialogInterface.OnClickListener { _, _ -> deleteTag(tag) }, null, true)
    }

    // Sends the list without the tag; the model changes only once the server accepts it.
    private fun deleteTag(tag: String) {
        // Without a model there is nothing to send, so no request is made.
        val model = documentSetupModel ?: return
        val oldTags = model.tags
        // The request works on a copy, so the shown list stays unchanged until the server agrees.
        // ArrayList.remove(Object) drops only the first equal entry.
        val newTags = ArrayList(oldTags)
        newTags.remove(tag)
        val paramMap = HashMap<String, String>(0)
        paramMap["catId"] = "${model.catId}"
        paramMap["docId"] = "${model.docId}"
        paramMap["pDocId"] = "${model.parentDocId}"
        paramMap["docAccessKey"] = model.docAccessKey
        // For tags [a, b, c] with b deleted, tagName is "a,c" and oldTagArr is "a,b,c".
        paramMap["tagName"] = TextUtils.join(",", newTags)
        paramMap["oldTagArr"] = TextUtils.join(",", oldTags)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each delete
        // starts its own request and its own observation.
        docDetailsViewModel?.saveTag(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, paramMap)
                ?.observe(viewLifecycleOwner, Observer {
                    when (it.status) {
                        Status.LOADING -> showProgress("")
                        Status.SUCCESS -> {
                            stopProgress()
                            val response = it.data
                            // Success needs a non-empty body, isJSONValid returning 0 and a
                            // case-insensitive "OK" status. The && order means JSONObject parses
                            // only text that passed the validity check. Anything else falls to the
                            // generic error toast.
                            if (!TextUtils.isEmpty(response) && DRUtils().isJSONValid(response) == 0
                                    && "OK".equals(JSONObject(response!!).optString("status"), ignoreCase = true)) {
                                // The index is read before removal so notifyItemRemoved points at
                                // the row that disappears. In [a, b, c], deleting b gives position
                                // 1.
                                val position = oldTags.indexOf(tag)
                                oldTags.remove(tag)
                                recyclerView?.adapter?.notifyItemRemoved(position)
                                Toast.makeText(context, getString(R.string.TAG_DELETE_SUCCESS), Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(context, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                            }
                        }
                        Status.ERROR -> {
                            stopProgress()
                            // Only the error case is logged; a rejected SUCCESS reply shows the
                            // same toast without a log.
                            RflxLoggerUtil.e(mTAG, "${it.message}")
                            Toast.makeText(context, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    companion object {
        fun createInstance(context: Context, model: DocumentSetupModel?): Fragment {
            val fragment = TagListFragment()
            fragment.arguments = Bundle()
            fragment.setTitle(context.getString(R.string.TAGS))
            fragment.documentSetupModel = model
            return fragment
        }
    }
}
