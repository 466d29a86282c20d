/*
 * Shows a dialog where the user reorders sort criteria by dragging, for one of three lists chosen
 * by the "instanceOf" argument. When the stored flag is on, the criteria come from that list's
 * entry in DocumentFilter's docSortInstance map; with no entry, a stored default is loaded and
 * cached. With the flag off, the list starts empty. Pressing apply hands the order to the
 * listener, sends it to the server on a background coroutine, writes it back under the same cache
 * key and dismisses.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.DocumentSortAdapter
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.diffcallback.ItemMoveCallBack
import com.valmeza.android.docrepo.manegers.DocumentFilter
import com.valmeza.android.docrepo.models.DocSortCriteriaModel
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.valmeza.android.utils.dialogs.DialogUtils

/**
 * use the [DocumentSortFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DocumentSortFragment : DialogFragment(), View.OnClickListener {

    private var applyButton: RSPButton? = null
    private var recyclerView: RSPEmptySupportRecyclerView? =null
    private var docSortAdapter: DocumentSortAdapter? =null
    private var mDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Read from the arguments in onCreateDialog; any value other than the three known keys shows
     * the list but never reads or writes the cache.
     */
    var instanceOf: String? = null
    var TAG = "DocumentSortFragment"
    /**
     * Set by the caller after newInstance; when null, apply still saves and caches the order.
     */
    var listner : OnApplyClickListener?=null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener lives only in a field, so a recreated dialog closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_document_sort, null)
        instanceOf = arguments?.getString("instanceOf")
        applyButton = view.findViewById<View>(R.id.docSortApplyButton) as RSPButton
        applyButton?.setOnClickListener(this)
        recyclerView = view.findViewById<View>(R.id.docSortCriteria_list) as RSPEmptySupportRecyclerView
        recyclerView?.setLayoutManager(LinearLayoutManager(context))
        recyclerView?.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))
        // The builder uses the host activity, so the fragment must be attached or the !! throws.
        mDialog = activity!!.let { it ->
            var builder = AlertDialog.Builder(it, R.style.DialogStyleRoundedCorner)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
            builder.create()

        }
        // Starting with an empty list means that with the flag off the adapter gets an empty list
        // rather than null.
        var criteriaList: ArrayList<DocSortCriteriaModel>? = ArrayList(0)
        if(GlobalData.getInstance().getBoolean("D12113")){
            // A cache hit needs a non-null entry and a matching instanceOf; e.g. instanceOf
            // "pinnedDocList" with only "docList" cached fails all three checks and falls through
            // to the default.
            if(
                (DocumentFilter.getInstance().docSortInstance?.get("docList")!= null)
                && instanceOf.equals("docList")){
                criteriaList = DocumentFilter.getInstance().docSortInstance!!.get("docList")
            }else if(
                (DocumentFilter.getInstance().docSortInstance?.get("pinnedDocList")!= null)
                && instanceOf.equals("pinnedDocList")){
                criteriaList = DocumentFilter.getInstance().docSortInstance!!.get("pinnedDocList")
            }else if(
                (DocumentFilter.getInstance().docSortInstance?.get("docSearchList")!= null)
                && instanceOf.equals("docSearchList")){
                criteriaList = DocumentFilter.getInstance().docSortInstance!!.get("docSearchList")
            }else {
                // No cached order for this list yet: use the stored default and cache it
                criteriaList = GlobalData.getInstance()
                    .get("D12114", CriteriaListTypeToken().type)
                // The default is cached under the current key only, so the next dialog for the
                // same list takes the cache branch.
                if (instanceOf.equals("docList")) {
                    DocumentFilter.getInstance().docSortInstance?.put(
                        "docList",
                        criteriaList
                    )
                } else if (instanceOf.equals("pinnedDocList")) {
                    DocumentFilter.getInstance().docSortInstance?.put(
                        "pinnedDocList",
                        criteriaList
                    )
                } else if (instanceOf.equals("docSearchList")) {
                    DocumentFilter.getInstance().docSortInstance?.put(
                        "docSearchList",
                        criteriaList
                    )
                }
            }
        }
        // From here the adapter holds the shown list, and getCriteriaList later reads the user's
        // order back from it.
        docSortAdapter = DocumentSortAdapter(criteriaList, context)

        // ItemMoveCallBack feeds drag gestures to the adapter; the adapter also receives the
        // helper, and the helper is attached only after the adapter is set on the list.
        var  callback =  ItemMoveCallBack(docSortAdapter)
        var touchHelper = ItemTouchHelper(callback)
        docSortAdapter!!.setTouchHelper(touchHelper)
        recyclerView!!.setAdapter(docSortAdapter)
        touchHelper.attachToRecyclerView(recyclerView);
        return mDialog!!

    }

    /**
     * The order matters: listener first, then saveSortOrder (which calls requireContext, so it
     * must run before dismiss), then the cache update, then dismiss.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.docSortApplyButton) {

            if(listner!=null){
                // Throws if the adapter or its list is null.
                listner!!.onApplyClick((docSortAdapter?.getCriteriaList()!!))
            }
            saveSortOrder()
            // The cast matches the ArrayList values the cache map holds.
            var criteriaList = docSortAdapter?.getCriteriaList() as ArrayList<DocSortCriteriaModel>
            if(instanceOf.equals("docList")){
                // Caching the applied order makes the next dialog for this list open with it.
                DocumentFilter.getInstance().docSortInstance!!.put("docList",criteriaList)
            }else if(instanceOf.equals("pinnedDocList")){
                DocumentFilter.getInstance().docSortInstance!!.put("pinnedDocList",criteriaList)
            }else if(instanceOf.equals("docSearchList")){
                DocumentFilter.getInstance().docSortInstance!!.put("docSearchList",criteriaList)
            }
            dismiss()

        }

    }



    /**
     * Posts the order as text with the session's userId, passing the session domain and auth
     * token; the response is only logged and nothing reaches the fragment.
     */
    private fun saveSortOrder() {
        // This scope is not tied to the fragment, so the request keeps running after the dialog
        // closes; what it needs from the fragment is taken first.
        val context = requireContext()
        // The order is sent as the list's toString() output, so the server receives whatever
        // DocSortCriteriaModel's toString produces.
        val sortOrder = docSortAdapter?.getCriteriaList()!!.toString()
        CoroutineScope(Dispatchers.IO).launch {
                var repoService: DocRepoServices =
                    DRNetworkAdapter.createService(
                        context, DocRepoServices::class.java
                    )
                try {
                    val hashMap= HashMap<String,String>(0)
                    hashMap.put("userId",RSPSession.getInstance().userId)
                    hashMap.put("sortOrder",sortOrder)
                    val response: String? =
                        repoService.saveSortOrder(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken,hashMap)

                    // The inner try keeps a logging failure apart from a request failure; both are
                    // only logged.
                    try {
                        if(response!= null) {
                            RflxLoggerUtil.e(
                                TAG, response.toString()
                            )

                        }
                    } catch (ex: java.lang.Exception) {
                        RflxLoggerUtil.logException(TAG, ex)
                    }
                } catch (ex: java.lang.Exception) {
                    RflxLoggerUtil.logException(TAG, ex)
                }
            }
    }


    /**
     * The host implements this to get the reordered criteria when apply is pressed, before the
     * save starts and the dialog closes.
     */
    interface OnApplyClickListener {
        fun onApplyClick(criteriaList : List<DocSortCriteriaModel>)
    }


    /**
     * The list key goes in the arguments bundle, so it survives recreation, unlike listner.
     */
    companion object {
        @JvmStatic
        fun newInstance(instanceOf : String) =
                DocumentSortFragment().apply {
                    arguments = Bundle().apply {
                        putString("instanceOf", instanceOf)
                    }
                }
    }
}
