/*
 * Shows a store hierarchy as a flat, indented list in a RecyclerView, where a parent row's
 * descendants sit directly after it with deeper hierarchy levels. Tapping the arrow loads a row's
 * direct children from the DAO and inserts them, or removes all its descendants, and records the
 * expansion state in the DAO. Row 0 is an "all stores" entry: ticking it fetches the full store
 * list through RolloutStoreListWorker, and while it is selected, expansion and ticks on other rows
 * are ignored. Ticks on other rows run UpdateChildWorker, whose result is rebuilt through
 * setDocStoreList and passed to the listener.
 */
package com.valmeza.android.docrepo.distribution.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.distribution.fragments.DocStoreHierarchyFragment
import com.valmeza.android.docrepo.distribution.models.ContextListener
import com.valmeza.android.docrepo.distribution.models.DocStoreModel
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.workers.RolloutStoreListWorker
import com.valmeza.android.docrepo.distribution.workers.UpdateChildWorker
import com.valmeza.android.docrepo.utils.DRViewUtils
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

import java.util.HashMap

class RolloutHierarchyAdapters(
    var contextListener: ContextListener,
    var docHierarchyList: ArrayList<DocStoreModel>,
    var orgLvl: Int,
    var listener: HierarchySelectionInterface
) : RecyclerView.Adapter<RolloutHierarchyAdapters.ViewHolder>() {
    /**
     * Set to true before the all-stores request returns, so taps on other rows are ignored while
     * it loads. It goes back to false on failure or when row 0 is unticked. Every read uses !!, so
     * it must never become null.
     */
    var allStoreSelected: Boolean? = false
    /**
     * Filled only by a successful all-stores load that returns a non-empty list. Unticking row 0
     * does not clear it.
     */
    var allStoreList: ArrayList<DocStoreSelectedModel>? = ArrayList<DocStoreSelectedModel>()

    override fun getItemCount(): Int {
        return docHierarchyList.size
    }

    override fun onBindViewHolder(
        viewholder: ViewHolder,
        position: Int
    ) {
        val store = docHierarchyList[position]
        // Indents 15 per level, so a level-2 row gets a left margin of 30.
        setMargins(viewholder.rowContent, store.hierarchyLevel * 15)
        viewholder.idTitle.text = store.storeName
        // INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned whether or
        // not a row has children.
        viewholder.ivExpand
            .visibility = if (store.childrenIds != null && !store.childrenIds!!
                .isEmpty()
        ) View.VISIBLE else View.INVISIBLE
        upDateSelection(viewholder, store)
        // A 90° rotation marks an expanded row.
        DRViewUtils().setRoation(viewholder.ivExpand, if (store.isExpanded) 90f else 0f)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.hierarachy_row_item_layout, parent, false)
        return ViewHolder(v)
    }

    /**
     * Mutates the caller's list by inserting a fresh all-stores row at index 0, which copies the
     * current allStoreSelected. The adapter's own list object is refilled in place rather than
     * replaced. The listener is then notified with allStoreList even when only a single row
     * changed.
     */
    fun setDocStoreList(list: ArrayList<DocStoreModel>) {
        val allStoreObject = DocStoreModel().getAllStoreObject(contextListener.context)
        allStoreObject.isSelected=allStoreSelected!!
        list.add(0, allStoreObject)
        val storeList = ArrayList<DocStoreModel>()
        storeList.addAll(list)
        docHierarchyList.clear()
        docHierarchyList.addAll(storeList)
        notifyDataSetChanged()
        listener.itemSelected(allStoreList)
    }

    fun isAllSelected(): Boolean? {
        return allStoreSelected
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        var idTitle: RSPTextView = itemView.findViewById<View>(R.id.idTitle) as RSPTextView
        var ivTick: RSPImageView = itemView.findViewById<View>(R.id.ivTick) as RSPImageView
        var ivExpand: RSPImageView = itemView.findViewById<View>(R.id.ivExpand) as RSPImageView
        var rowContent: LinearLayout = itemView.findViewById<View>(R.id.rowContent) as LinearLayout

        init {
            ivExpand.setOnClickListener(View.OnClickListener {
                // Expansion is disabled while all stores are selected.
                if (allStoreSelected!!) {
                    return@OnClickListener
                }
                // Skips taps that arrive while the row has no bound position, for example during a
                // pending layout.
                if (adapterPosition != RecyclerView.NO_POSITION) updateChildList(adapterPosition)
            })
            ivTick.setOnClickListener(View.OnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) updateChild(adapterPosition)
            })
            // Hidden until onBindViewHolder decides whether the row has children.
            ivExpand.visibility = View.INVISIBLE
        }
    }

    // Collects the rows nested below the given row and marks them as collapsed.
    private fun getChildList(position: Int, eachStore: DocStoreModel): ArrayList<DocStoreModel> {
        // Descendants are the contiguous rows after position with a deeper level. The scan stops
        // at the first row at the same or a shallower level. For example, with levels [1,2,3,2,1]
        // and position 0, three rows are collected. The DAO also marks every collected row as not
        // expanded, so nested expansions are collapsed in storage too.
        val storeList = ArrayList<DocStoreModel>()
        val allIds = ArrayList<Int>()
        val hierarchySize: Int = docHierarchyList.size
        for (ni in position + 1 until hierarchySize) {
            val child = docHierarchyList[ni]
            if (child.hierarchyLevel > eachStore.hierarchyLevel) {
                storeList.add(child)
                allIds.add(child.unitSkey)
            } else break
        }
        DRDBFactory.getInstance().getDocStoreDao().updateExpansionList(allIds, false)
        return storeList
    }

    private fun setMargins(
        v: View,
        l: Int
    ) {
        // Layouts whose params have no margins are left unchanged.
        val layoutParams = v.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.setMargins(l, 0, 0, 0)
        }
    }

    fun updateChildList(
        position: Int
    ) {
        // Edits a copy, and docHierarchyList is refilled only after the insert or removal is done.
        val updatedDocList = ArrayList(docHierarchyList)
        val docStore = updatedDocList[position]
        if (!docStore.isExpanded) {
            val childsIds = ArrayList<Int>()
            if (docStore.childrenIds != null) {
                childsIds.addAll(docStore.childrenIds!!)
            }
            var childList = DRDBFactory.getInstance().getDocStoreDao().getDocStoreList(childsIds)
            childList = childList ?: ArrayList(0);
            val list: List<DocStoreModel> = ArrayList(childList)
            // If the DAO returns no children, the row stays collapsed, but its state is still
            // written below.
            if (!list.isEmpty()) {
                // Inserting right after the parent keeps descendants contiguous, which
                // getChildList relies on.
                updatedDocList.addAll(position + 1, list)
                docStore.isExpanded = true
            }
        } else {
            updatedDocList.removeAll(getChildList(position, docStore))
            docStore.isExpanded = false
        }
        // Stores the parent's final expansion state in both branches.
        DRDBFactory.getInstance().getDocStoreDao()
            .updateExpansion(docStore.unitSkey, docStore.isExpanded)
        docHierarchyList.clear()
        docHierarchyList.addAll(updatedDocList)
        notifyDataSetChanged()
    }

    private fun upDateSelection(holder: ViewHolder, model: DocStoreModel) {
        val selected = model.isSelected
        holder.ivTick
            .setImageResource(if (selected) R.drawable.mw_ic_check_box_checked else R.drawable.mw_ic_check_box_blank)
    }

    fun updateChild(position: Int) {
        // Row 0 is the all-stores entry added by setDocStoreList.
        if (position == 0) {
            contextListener.updateProgressBar(true)
            var model = docHierarchyList[0];
            // Unticking all stores needs no network call, and allStoreList is kept.
            if (model.isSelected) {
                allStoreSelected = false
                model.isSelected = false
                notifyDataSetChanged()
                contextListener.updateProgressBar(false)
                return
            }
            // Set before the asynchronous load so that other rows are blocked during it.
            allStoreSelected = true
            val postiParam = HashMap<String, String>()
            postiParam["domainId"] = RSPSession.getInstance().getDomainId()
            postiParam["authToken"] = RSPSession.getInstance().getAuthToken()
            // The request is built from the session's domain and token plus this adapter's org
            // level.
            postiParam["orgLvl"] = orgLvl.toString()
            RolloutStoreListWorker(
                contextListener.context,
                postiParam, object : LoaderCallbacks<List<DocStoreSelectedModel>> {
                    override fun onSuccess(list: List<DocStoreSelectedModel>?) {
                        // An empty result keeps the previous allStoreList, but row 0 is still
                        // marked selected.
                        if (list?.isNotEmpty()!!) {
                            allStoreList?.clear()
                            allStoreList?.addAll(list)
                        }
                        var model = docHierarchyList[0]
                        model.isSelected = true
                        notifyDataSetChanged()
                        listener.itemSelected(allStoreList)
                        contextListener.updateProgressBar(false)
                    }

                    override fun onFail(error: LoaderError?) {
                        // Row 0 was never marked selected, so resetting the flag is enough here.
                        allStoreSelected = false
                        contextListener.updateProgressBar(false)
                    }

                }).load()
        } else {
            // Individual rows cannot change while all stores are selected.
            if (allStoreSelected!!) {
                return
            }
            contextListener.updateProgressBar(true)
            // The worker gets the tapped position, the fragment's CURRENT_TIME_STAMP and the live
            // list. Its result replaces the rows through setDocStoreList.
            UpdateChildWorker(
                contextListener.context, position,
                DocStoreHierarchyFragment.CURRENT_TIME_STAMP, docHierarchyList,
                object : LoaderCallbacks<ArrayList<DocStoreModel>> {
                    override fun onSuccess(updatedDocList: ArrayList<DocStoreModel>?) {
                        contextListener.updateProgressBar(false)
                        setDocStoreList(updatedDocList!!)
                    }

                    override fun onFail(error: LoaderError?) {
                        contextListener.updateProgressBar(false)
                        // On failure only the all-stores row remains.
                        setDocStoreList(ArrayList(0))
                    }
                }).load()
        }
    }

    fun getAllStoreSelectedList(): ArrayList<DocStoreSelectedModel>? {
        // Returns a new empty list when allStoreList is null or empty, so callers never receive
        // null from here.
        return if (allStoreList?.isEmpty() == false) allStoreList else ArrayList()
    }

    /**
     * Called after an all-stores load and after every setDocStoreList, each time with
     * allStoreList.
     */
    interface HierarchySelectionInterface {
        fun itemSelected(selectstoreList: ArrayList<DocStoreSelectedModel>?)
    }
}
