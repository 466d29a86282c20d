/*
 * Shows a tree of document categories as a flat RecyclerView list, indenting each row by its level
 * and showing the add action only on shallow rows. Expanding a row looks up the sub categories
 * named in its subCat field on an IO coroutine, then inserts them after it on the main thread.
 * Collapsing removes the following rows that sit deeper than the parent. Both paths go through
 * setDocumentList, which sorts the batch by lowercase name, rebuilds setupList in place and
 * redraws every row. Edit, add and delete taps are passed on to the OnItemClickListener, and
 * setupList must be non-null whenever rows are counted or bound.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.string.StringUtils
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.tubb.smrv.SwipeHorizontalMenuLayout
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * setupList is changed in place by clear and addAll, so whoever passed it in sees every expand and
 * collapse reflected in the same list object.
 */
class CategorySetupAdapter(
    var context: Context,
    var setupList: ArrayList<DocCategorySetup>?,
    var clickListener: OnItemClickListener?
) : RecyclerView.Adapter<CategorySetupAdapter.ViewHolder>() {

    /**
     * Only the left margin is set, and top, right and bottom are forced to zero; views whose
     * layout params are not MarginLayoutParams are left untouched.
     */
    private fun setMargins(view: View?, leftMargin: Int) {
        if (view == null || view.getLayoutParams() !is ViewGroup.MarginLayoutParams) {
            return
        }
        val p: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
        val topMargin = 0
        val rightMargin = 0
        p.setMargins(leftMargin, topMargin, rightMargin, 0)
        view.requestLayout()
    }

    override fun getItemCount(): Int {
        return setupList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val setup = setupList!![i]
        // The indent is 40 pixels per level, so a row with lvlIdx 2 gets a left margin of 80.
        setMargins(holder.swipeContent, (setup.lvlIdx) * 40)
        holder.categoryTitle!!.text = StringUtils.htmlDecoded(setup.name)
        holder.categoryDesc!!.text = StringUtils.htmlDecoded(setup.description)

        val sessionModel: List<DocCategorySetup>?
        sessionModel = DRDBFactory.getInstance().docCategorySetupDao.findChildAscendingOrder(setup.catId)

        // A null or empty child list hides the arrow with INVISIBLE, so the arrow keeps its space
        // and titles stay aligned across rows.
        if (sessionModel == null || sessionModel.size == 0) {
            holder.ivExpand!!.visibility = View.INVISIBLE
        } else {
            holder.ivExpand!!.visibility = View.VISIBLE
        }


        // The arrow image follows isExpanded, and both states get the same black tint.
        if (setup.isExpanded) {
            holder.ivExpand?.setImageResource(R.drawable.ic_filled_down_arrow)
            holder.ivExpand?.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
        } else {
            holder.ivExpand?.setImageResource(R.drawable.ic_filled_arrow)
            holder.ivExpand?.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
        }

        // Add is offered only for levels 0 to 2; at level 3 or deeper the layout is GONE, so the
        // row cannot start a further level.
        if (setup.lvlIdx < 3)
            holder.addCategoryLayout?.visibility = View.VISIBLE
        else
            holder.addCategoryLayout?.visibility = View.GONE



        holder.addCategoryTxt?.text = context.getString(R.string.ADD)
        holder.deleteCategoryTxt?.text = context.getString(R.string.DELETE)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val layoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.setup_adapter_item, viewGroup, false)
        return ViewHolder(layoutView)
    }

    /**
     * The add and delete views reuse the copyBtnTxt, downloadBtnTxt, btnCopy and btnDownload ids,
     * and the holder itself is the single click listener for all of them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var categoryTitle: RSPTextView? = null
        internal var categoryDesc: RSPTextView? = null
        internal var addCategoryTxt: RSPTextView? = null
        internal var deleteCategoryTxt: RSPTextView? =null
        internal var ivExpand: RSPImageView? = null
        internal var addCategory: RSPImageView? =null
        internal var deleteCategory:RSPImageView? =null
        internal var deleteCategoryLayout: ConstraintLayout? =null
        internal var addCategoryLayout: ConstraintLayout? = null
        internal var swipeContent: SwipeHorizontalMenuLayout? =null

        init {
            categoryTitle =  itemView.findViewById(R.id.categoryTitle)
            categoryDesc =  itemView.findViewById(R.id.categoryDesc)
            addCategoryTxt =  itemView.findViewById(R.id.copyBtnTxt)
            deleteCategoryTxt =  itemView.findViewById(R.id.downloadBtnTxt)
            ivExpand =  itemView.findViewById(R.id.ivExpand)
            addCategory =  itemView.findViewById<View>(R.id.btnCopy) as RSPImageView
            deleteCategory =  itemView.findViewById<View>(R.id.btnDownload) as RSPImageView
            deleteCategoryLayout =  itemView.findViewById<View>(R.id.swipeDownloadLayout) as ConstraintLayout
            addCategoryLayout =  itemView.findViewById<View>(R.id.swipeCopyLayout) as ConstraintLayout
            swipeContent =  itemView.findViewById(R.id.swipeContent)

            ivExpand!!.setOnClickListener(this)
            swipeContent!!.setOnClickListener(this)
            addCategory?.setOnClickListener(this)
            addCategory?.setImageResource(R.drawable.ic_add_file)
            deleteCategory?.setOnClickListener(this)
            deleteCategory?.setImageResource(R.drawable.ic_trash)
            deleteCategoryLayout?.setBackgroundColor(RSPStyle.getColor(RSPColor.RED))

        }

        override fun onClick(v: View?) {

            // adapterPosition is NO_POSITION while the item is being removed or the list is being
            // refreshed, and taps in that state are dropped.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val category = setupList!![position]

            when (v!!.id) {
                R.id.swipeContent -> {
                    clickListener?.onCategoryEdit(category)
                }

                R.id.ivExpand -> {
                    // Collapsing clears the flag first and then removes the descendant rows
                    // synchronously.
                    if (category.isExpanded) {
                        category.isExpanded = false
                        getDocumentList(position, category)
                    }
                    else {
                        try {
                            // Load the sub categories off the main thread, then insert them below the parent
                            CoroutineScope(Dispatchers.IO).launch {
                                var subCategoryList: List<DocCategorySetup>? = null
                                subCategoryList =
                                    DRDBFactory.getInstance().docCategorySetupDao.getCategoryList(listOf(*category.subCat.split("\\s*,\\s*".toRegex()).toTypedArray()))

                                if (subCategoryList == null || subCategoryList.isEmpty())
                                    subCategoryList =  ArrayList(0)

                                withContext(Dispatchers.Main) {
                                    // The flag is checked again on the main thread, so if two
                                    // expand taps both finish, only the first inserts children.
                                    // The insert uses the position captured at tap time.
                                    if (!category.isExpanded) {
                                        category.isExpanded = true
                                        setDocumentList(position, subCategoryList)
                                    }
                                }
                            }
                        }
                        catch (e: Exception){
                            RflxLoggerUtil.logException("CategorySetupAdapter", e)
                        }

                    }
                }

                // The swipe menu is closed before the listener is told, so the row is back at rest
                // when the add screen opens.
                R.id.btnCopy -> {
                    swipeContent?.smoothCloseMenu()
                    clickListener?.onSubCategoryAdd(category)
                }
                R.id.btnDownload -> {
                    swipeContent?.smoothCloseMenu()
                    clickListener?.onCategoryDelete(category)
                }
            }
        }
    }

    // Collects the items nested below the parent (deeper level) and removes them from the list
    private fun getDocumentList(position: Int, parent: DocCategorySetup) {
        // For example, take a parent at position 2 with level 1, followed by rows of level 2, 3
        // and 1. The loop collects positions 3 and 4 and stops at 5. All deeper descendants are
        // removed, not only direct children, and their own isExpanded flags are left as they were.
        val documentList: MutableList<DocCategorySetup> =  ArrayList(0)
        val lvl = parent.lvlIdx
        for (k in position + 1 until setupList!!.size) {
            if (setupList!!.get(k).lvlIdx <= lvl) break
            else documentList.add(setupList!!.get(k))
        }
        setDocumentList(-1, documentList)
    }

    // A position of -1 removes the documents, otherwise they are inserted after the position
    fun setDocumentList(position: Int, documents: List<DocCategorySetup>?) {
        // The sort puts inserted children in alphabetical order regardless of case. On removal,
        // the order does not affect the result.
        Collections.sort(documents, Comparator<DocCategorySetup> { lhs, rhs -> lhs.name.toLowerCase().compareTo(rhs.name.toLowerCase()) })
        if (this.setupList != null) {
            val copy = ArrayList(this.setupList!!)
            // removeAll drops every element of the copy that equals one in documents, using
            // DocCategorySetup's equals.
            if (position == -1) copy.removeAll(documents!!)
            else copy.addAll(position + 1, documents!!)
            // Clearing and refilling keeps the same list instance rather than assigning a new one.
            this.setupList?.clear()
            this.setupList?.addAll(copy)
        }

        // A full refresh rebinds every visible row, so each of them repeats its child lookup in
        // onBindViewHolder.
        notifyDataSetChanged()
    }
    /**
     * Callbacks are invoked from onClick on the main thread with the tapped row's category.
     */
    interface OnItemClickListener {
        fun onCategoryDelete(category: DocCategorySetup)
        fun onCategoryEdit(category: DocCategorySetup)
        fun onSubCategoryAdd(parentCategory: DocCategorySetup?)
    }
}
