/*
 * Abstract list of DocDistributionListModels in which each row shows listName and a checkbox that
 * is checked when the model is in selectedList. It reuses the row layout that
 * AttributeValueAdapter inflates. Selection is left to onDistributionSelected, which is called
 * from both the row and the checkbox. The adapter only reads selectedList, so a subclass must
 * change it and notify the adapter for rows to update.
 */
package com.valmeza.android.docrepo.distribution.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.distribution.models.DocDistributionListModels
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPTextView

abstract class RolloutDistributionAdapter(var modelList: List<DocDistributionListModels>) :
    RecyclerView.Adapter<RolloutDistributionAdapter.ViewHolder>() {
    /**
     * Starts empty and is compared with equals in onBindViewHolder.
     */
    var selectedList: ArrayList<DocDistributionListModels> = ArrayList(0)

    override fun getItemCount(): Int = modelList.size

    override fun onBindViewHolder(viewHolder: RolloutDistributionAdapter.ViewHolder, position: Int) {
        val model = modelList[position]
        viewHolder.idTitle.text = model.listName
        // Set on every bind because a recycled holder keeps the previous item's checked state.
        viewHolder.selectedChkBox?.isChecked = selectedList.contains(model)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RolloutDistributionAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.dialog_profile_dept_layout, parent, false)
        return ViewHolder(view)
    }

    abstract fun onDistributionSelected(
        adapter: RolloutDistributionAdapter,
        model: DocDistributionListModels,
        position: Int
    )


    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var idTitle: RSPTextView
        var selectedChkBox: AppCompatCheckBox? = null

        init {
            idTitle = itemView.findViewById<View>(R.id.text_view) as RSPTextView
            selectedChkBox = itemView.findViewById(R.id.selectedChkBox)
            CompoundButtonCompat.setButtonTintList(
                selectedChkBox!!,
                ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
            )
            itemView.setOnClickListener {
                // Taps during removal or relayout give NO_POSITION and are ignored instead of
                // indexing modelList.
                if (adapterPosition != RecyclerView.NO_POSITION) onDistributionSelected(this@RolloutDistributionAdapter, modelList[adapterPosition], adapterPosition)
            }
            // Needed because the checkbox consumes its own clicks. It also toggles its own mark
            // first, so the handler should keep selectedList in step with it.
            selectedChkBox?.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onDistributionSelected(this@RolloutDistributionAdapter, modelList[adapterPosition], adapterPosition)
            }

        }
    }

}
