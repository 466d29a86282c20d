/*
 * Lists document distribution entries, each with a category line and an access level line, plus
 * per-row delete and edit buttons and a tap target on the whole row. The org-level map comes from
 * the DocumentRepositoryManager singleton when the adapter is built and turns each entry's
 * executionLevel into a group name. Button taps find the entry through the holder's current
 * adapter position and pass it to the two listeners. A tap elsewhere on the row only calls
 * onItemClick, with no entry.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.DocDistribution
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

class DocDistributionAdapter(
    private var distributionList: List<DocDistribution>?,
    private val listener: OnItemDeleteListener<DocDistribution>,
    private val onItemClickListener: ItemClickListener
) :
    RecyclerView.Adapter<DocDistributionAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick()
        fun onEditBtnClick(distribution: DocDistribution)
    }

    /**
     * The map reference is fetched once, at construction, and every later lookup goes through that
     * same map object.
     */
    private val orgLvlMap: HashMap<String, OrgData> =
        DocumentRepositoryManager.getInstance().orgLvlMap

    // Resolves an org level to its group name, falling back to the level itself
    private fun getAccessLevel(docCat: String?): String {
        // For example, a level with a map entry yields that entry's grpName, a level with no entry
        // yields the level string itself, and null yields an empty string.
        val orgData = docCat?.let { orgLvlMap[it] }
        return if (orgData != null) orgData.grpName else docCat.orEmpty()
    }

    private fun getCount(context: Context, distribution: DocDistribution?): String {
        return if (distribution != null && "A" == distribution.distCategory)
            context.getString(R.string.ALL_STORES)
        else
            "${distribution?.count}"
    }


    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return if (distributionList == null) 0 else distributionList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var distribution = distributionList?.get((position))
        // Built as "<label>: <category name>", with the entry resolving its own category name from
        // the row's context.
        val category =
            "${holder.titleTv.context.getString(R.string.DISTRIBUTION_CATEGORY)}: ${distribution?.getDistCategoryName(
                holder.titleTv.context)}"
        holder.titleTv.text = category

        // Uses the same "<label>: <value>" form, with the value from getAccessLevel applied to the
        // entry's executionLevel.
        val access =
            "${holder.accessTv.context.getString(R.string.ACCESS_LEVEL)}: ${getAccessLevel(
                distributionList?.get(position)?.executionLevel)}"
        holder.accessTv.text = access

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.doc_distribution_item_layout, parent, false)
        return ViewHolder(
            view
        )
    }

    inner class ViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        internal lateinit var titleTv: RSPTextView
        internal lateinit var accessTv: RSPTextView
        internal lateinit var btnDelete: RSPImageView
        internal lateinit var btnEdit: RSPImageView

        init {
            titleTv = convertView.findViewById<View>(R.id.titleTv) as RSPTextView
            accessTv = convertView.findViewById<View>(R.id.accessTv) as RSPTextView
            btnDelete = convertView.findViewById<View>(R.id.btnDelete) as RSPImageView
            btnEdit = convertView.findViewById<View>(R.id.btnEdit) as RSPImageView
            // The NO_POSITION check ignores taps on a row that is being removed or not yet laid
            // out. Delete receives both the index and the entry, and the entry is null when the
            // list is null.
            btnDelete.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onDelete(adapterPosition, distributionList?.get(adapterPosition))
            }
            btnEdit.setOnClickListener {
                // Edit passes the entry itself, so the list must be non-null whenever a row
                // exists.
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClickListener.onEditBtnClick(distributionList!![adapterPosition])
            }
            // No position is passed, so the listener learns only that some row was tapped.
            convertView.setOnClickListener {
                onItemClickListener.onItemClick()
            }
        }
    }
}
