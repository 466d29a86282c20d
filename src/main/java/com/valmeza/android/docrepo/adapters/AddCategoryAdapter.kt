/*
 * Lists setup option labels as tappable rows and reports the tapped label to a
 * SetupOptionOnClickListener. When the given document has status code "D", rows whose label equals
 * the PERMISSION or DISTRIBUTION string are drawn in red with an error icon. All other rows use
 * the header colour with the icon hidden. The context is used both to inflate rows and to resolve
 * those label strings.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

class AddCategoryAdapter : RecyclerView.Adapter<AddCategoryAdapter.ViewHolder>{
    lateinit var context: Context
    lateinit var list: ArrayList<String>
    var documentModel: DocumentModel? = null
    lateinit var listener: SetupOptionOnClickListener

    constructor(context: Context, list: ArrayList<String>, documentModel: DocumentModel?, listener: SetupOptionOnClickListener) {
        this.context = context
        this.list = list
        this.documentModel = documentModel
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // For example, statusCode "D" with an item equal to the DISTRIBUTION string gives red text
        // and a visible icon. The same item with any other status, or with a null documentModel,
        // takes the else branch, which also undoes state left on a recycled holder.
        if (null != documentModel &&
                "D" == documentModel!!.statusCode &&
                (item == context.getString(R.string.PERMISSION) ||
                        item == context.getString(R.string.DISTRIBUTION))) {
            if (null != holder.tvTitle) holder.tvTitle!!.setTextColor(RSPStyle.getColor(RSPColor.RED))
            if (null != holder.errorIcon) holder.errorIcon!!.visibility = View.VISIBLE
        } else {
            if (null != holder.tvTitle) holder.tvTitle!!.setTextColor(RSPStyle.getColor(RSPColor.HEADER_TEXT_COLOR))
            if (null != holder.errorIcon) holder.errorIcon!!.visibility = View.GONE
        }
        if (null != holder.tvTitle) holder.tvTitle!!.text = item
        // The handler looks up list[position] using the position captured at bind time, so it
        // reports whatever label sits at that index when tapped.
        if (null != holder.catCellLayout) holder.catCellLayout!!.setOnClickListener { listener.setupOptionClickListener(list[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.item_add_category, parent, false)
        return ViewHolder(view)
    }

    interface SetupOptionOnClickListener {
        fun setupOptionClickListener(option: String)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var tvTitle: RSPTextView? = null
        internal var errorIcon: RSPImageView? = null
        internal var catCellLayout: ConstraintLayout? = null

        /**
         * The casts throw if the inflated layout lacks any of these ids, so all three fields are
         * non-null after construction.
         */
        init {
            tvTitle = itemView.findViewById<View>(R.id.setupName) as RSPTextView
            errorIcon = itemView.findViewById<View>(R.id.error_icon) as RSPImageView
            catCellLayout = itemView.findViewById<View>(R.id.cat_cell) as ConstraintLayout
        }
    }
}
