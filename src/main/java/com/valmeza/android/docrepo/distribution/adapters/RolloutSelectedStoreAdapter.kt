/*
 * Shows section rows (DistributionResponseModel) and their store rows (DocStoreSelectedModel) in
 * one flat modelList, where each expanded section is followed directly by its stores. Tapping a
 * section loads its stores from the selected-store DAO and inserts them, and tapping it again cuts
 * them out. Each section's childCount records how many of its stores follow it, and both
 * expand/collapse and deletion use it to find that slice. Deleting a store row reports back
 * through SectionListener to its section's holder, which lowers childCount and removes the whole
 * section once it reaches zero.
 */
package com.valmeza.android.docrepo.distribution.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.models.SectionListener
import com.valmeza.android.docrepo.distribution.responceholder.DistributionResponseModel
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

/**
 * modelList is changed in place and kept as the same ArrayList instance; showStores true hides the
 * trash icon on every row.
 */
class RolloutSelectedStoreAdapter(
    var showStores: Boolean,
    var modelList: ArrayList<Any>,
    var context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keyed by execution level as a string; read once in init and used only for section titles.
     */
    private var orgLvlMap: HashMap<String, OrgData>
    /**
     * View type ids; onCreateViewHolder tests the literal 0, so sectionView has to stay 0 for
     * sections to get SectionViewHolder.
     */
    private var sectionView = 0
    private val rowView = 1
    /**
     * Besides showing a section, each holder is set as the listener on the stores it loaded, so
     * store deletions reach it.
     */
    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ), SectionListener {
        var idTitle: RSPTextView
        var ivTrash: RSPImageView
        /**
         * childPos is not used; parentPos is the section's index after the store has been removed,
         * e.g. childCount 2 becomes 1 and the list refreshes, while 1 becomes 0 and the section
         * deletes itself.
         */
        override fun isChildUpdated(childPos: Int, parentPos: Int) {
            val listItem = modelList[parentPos]
            if (listItem is DistributionResponseModel) {
                val item = listItem
                item.childCount = item.childCount - 1
                if (item.childCount <= 0) {
                    deleteSelf(parentPos)
                } else {
                    notifyDataSetChanged()
                }
            }
        }

        init {
            idTitle = itemView.findViewById(R.id.idTitle)
            ivTrash = itemView.findViewById(R.id.ivTrash)
            // onBindViewHolder resets this from showStores on every bind.
            ivTrash.visibility = View.VISIBLE
            // Expands the section with its stores from the database, or collapses it again
            itemView.setOnClickListener {
                // A click can arrive while the holder is not bound to a position.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = modelList[adapterPosition]
                if (item is DistributionResponseModel) {
                    val responseModel = item
                    if (!responseModel.isExpanded) {
                        // Stores are looked up by the section's executionLevel; an empty result
                        // leaves the section collapsed and unchanged.
                        val storeList: List<DocStoreSelectedModel> = DRDBFactory.getInstance().selectedDocStoreModelDao.getDocStoreList(responseModel.executionLevel)
                        if (storeList.isNotEmpty()) {
                            for (store in storeList) {
                                store.listener = this@SectionViewHolder
                            }
                            // Stores go right after the section: a section at 3 with two stores
                            // puts them at 4 and 5.
                            modelList.addAll(
                                adapterPosition + 1,
                                storeList
                            )
                            // Must equal the number just inserted, since collapse and delete cut
                            // exactly childCount rows after the section.
                            responseModel.childCount = storeList.size
                            responseModel.isExpanded = true
                            notifyItemRangeInserted(adapterPosition + 1, storeList.size)
                        }
                    } else {
                        try {
                            // subList throws if childCount reaches past the list end; the catch
                            // below then leaves the section expanded and the list as it was.
                            val removeItemList = modelList.subList(
                                adapterPosition + 1,
                                adapterPosition + 1 + responseModel.childCount
                            )
                            if (removeItemList.isNotEmpty()) {
                                val list = removeRangeFromList(
                                    modelList,
                                    adapterPosition + 1,
                                    adapterPosition + 1 + responseModel.childCount
                                )
                                responseModel.childCount = 0
                                responseModel.isExpanded = false
                                // Contents are copied back so modelList remains the same object
                                // the adapter was built with.
                                modelList.clear()
                                modelList.addAll(list)
                                notifyDataSetChanged()
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            ivTrash.setOnClickListener { deleteSelf(adapterPosition) }
        }

        // Removes the section and its shown stores from the list and the database
        private fun deleteSelf(adapterPos: Int) {
            try {
                val model = modelList[adapterPos]
                if (model is DistributionResponseModel) {
                    val dbFactory:DRDBFactory=DRDBFactory.getInstance()
                    dbFactory.selectedDocStoreModelDao.deleteAllModels(model.executionLevel)
                    if (model.childCount == 0) {
                        modelList.removeAt(adapterPos)
                        notifyDataSetChanged()
                    } else {
                        val deleteList = modelList.subList(
                            adapterPos,
                            adapterPos + 1 + model.childCount
                        )
                        if (deleteList.isNotEmpty()) {
                            val list = ArrayList(modelList)
                            // removeAll drops every element equal to one in the slice, working on
                            // a copy so the sublist view stays valid.
                            list.removeAll(deleteList)
                            modelList.clear()
                            modelList.addAll(list)
                            notifyDataSetChanged()

                        }
                    }
                    // Also drops the section from the shared response holder so it is not shown
                    // again from there.
                    DocDistributionResponseHolder.removeResponseModel(model.executionLevel)
                }
            } catch (e: Exception) {
                // Errors are logged; steps done before the failure, such as the database delete,
                // are not undone.
                RflxLoggerUtil.logException("RolloutSelStoreAdapter", e)
            }
        }

    }

    /**
     * Store row, set apart from sections by a gray background and a visible Space.
     */
    inner class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var idTitle: RSPTextView
        var ivTrash: RSPImageView

        init {
            itemView.setBackgroundResource(R.color.light_gray)
            idTitle = itemView.findViewById(R.id.idTitle)
            ivTrash = itemView.findViewById(R.id.ivTrash)
            val space=itemView.findViewById<Space>(R.id.space)
            space?.visibility=View.VISIBLE
            ivTrash.setOnClickListener(this)
        }
        /**
         * Deletes the store by storeId, removes its row, then finds the first section whose
         * executionLevel equals the store's exelLvl.
         */
        override fun onClick(view: View?) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val listItem = modelList[adapterPosition]
            if (listItem is DocStoreSelectedModel) {
                val dbFactory:DRDBFactory=DRDBFactory.getInstance()
                dbFactory.selectedDocStoreModelDao.deleteModel(listItem.storeId)
                modelList.removeAt(adapterPosition)
                // Tells the owning section that one of its stores is gone
                for ((index, listItem1) in modelList.withIndex()) {
                    if (listItem1 is DistributionResponseModel && listItem1.executionLevel == listItem.exelLvl) {
                        val listener: SectionListener? =listItem.listener
                        if (null != listener) {
                            // Only the section's index matters to the listener, which updates
                            // childCount and refreshes the list.
                            listener.isChildUpdated(adapterPosition, index)
                        }
                        break
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun getItemViewType(i: Int): Int {
        return if (modelList[i] is DistributionResponseModel) sectionView else rowView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        var listItem = modelList[i]
        var viewType = getItemViewType(i)
        if (viewType == sectionView) {
            var viewHolder = holder as SectionViewHolder
            var item = listItem as DistributionResponseModel
            var lvlId = item.executionLevel.toString()
            // Falls back to the raw level id when orgLvlMap has no entry for it.
            var name = orgLvlMap[lvlId]?.grpName
            viewHolder.idTitle.text = name ?: lvlId
            viewHolder.ivTrash.visibility = if (showStores) View.GONE else View.VISIBLE
        } else {
            var viewHolder = holder as ChildViewHolder
            // The trash icon shows only when showStores is false and the store's category is "S".
            viewHolder.ivTrash.visibility =
                if (showStores || listItem !is DocStoreSelectedModel || "S" != (listItem as DocStoreSelectedModel?)!!.category) View.GONE else View.VISIBLE
            viewHolder.idTitle.text = (listItem as DocStoreSelectedModel?)!!.storeName
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Both types inflate the same layout; only the holder setup differs.
        if (i == 0) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.store_row_item_layout, parent, false)
            holder = SectionViewHolder(view)

        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.store_row_item_layout, parent, false)
            holder = ChildViewHolder(view)

        }
        return holder
    }

    // Returns a copy of the list without the items between startIndex and endIndex
    fun removeRangeFromList(
        arrayList: ArrayList<Any>,
        startIndex: Int,
        endIndex: Int
    ): ArrayList<Any> {
        // If copying or removal throws, the original list is returned unchanged.
        var list:ArrayList<Any> = arrayList
        try {
            val retList= ArrayList(arrayList)
            // endIndex is exclusive: with size 6, start 3 and end 5 removes the items at 3 and 4
            // from the copy.
            if (arrayList.size >= startIndex && arrayList.size >= endIndex) {
                val removeItemList = arrayList.subList(
                    startIndex, endIndex
                )
                retList.removeAll(removeItemList)
            }
            list=retList
        } catch (e: Exception) {
        }
        return list
    }

    /**
     * Read once, so later changes to the manager's map are seen only if it hands back the same map
     * object.
     */
    init {
        orgLvlMap = DocumentRepositoryManager.getInstance().orgLvlMap
    }
}
