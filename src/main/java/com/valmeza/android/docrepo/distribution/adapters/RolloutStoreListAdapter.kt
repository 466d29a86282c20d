/*
 * Lists stores with checkboxes and leaves what a selection does to a subclass. Tapping a row or
 * its checkbox passes the adapter, the store and its position to onDistributionSelected.
 * selectedList holds the chosen stores, and onBindViewHolder checks a box when that list contains
 * the row's model. A change to selectedList appears only after the affected rows are bound again.
 */
package com.valmeza.android.docrepo.distribution.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPTextView

abstract class RolloutStoreListAdapter(var context: Context, var modelList: List<DocStoreSelectedModel>) :
    RecyclerView.Adapter<RolloutStoreListAdapter.ViewHolder>() {
    /**
     * Matching uses contains, so the models' equality decides which boxes are checked.
     */
    var selectedList = ArrayList<DocStoreSelectedModel>(0)
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var idTitle: RSPTextView
        var selectedChkBox: AppCompatCheckBox?

        init {
            idTitle = itemView.findViewById(R.id.text_view)
            selectedChkBox=itemView.findViewById<AppCompatCheckBox>(R.id.selectedChkBox)
            // Tints the checkbox from the app style; the !! throws if the layout has no
            // selectedChkBox.
            CompoundButtonCompat.setButtonTintList(selectedChkBox!!,
                ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
            )
            // Row and checkbox clicks call the same handler; a checkbox click has already toggled
            // the box before it runs.
            itemView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) onDistributionSelected(
                    this@RolloutStoreListAdapter,modelList[adapterPosition],adapterPosition)
            }
            selectedChkBox?.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onDistributionSelected(this@RolloutStoreListAdapter,
                    modelList[adapterPosition],adapterPosition)
            }
        }
    }

    abstract fun onDistributionSelected(
        adapter: RolloutStoreListAdapter?,
        userModel: DocStoreSelectedModel?,
        adapterPosition: Int
    )

    override fun getItemCount(): Int {
        return modelList.size
    }
    /**
     * Builds the "all stores" entry from getAllStoreObject and checks whether an equal model is in
     * selectedList.
     */
    fun isAllSelected():Boolean {
        return selectedList.contains(DocStoreSelectedModel().getAllStoreObject(context))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        var model=modelList[i]
        viewHolder.idTitle.text = model.storeName
        // Re-derives checked state on every bind so recycled rows do not keep another store's
        // check.
        viewHolder.selectedChkBox?.isChecked = selectedList.contains(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        // Inflates with the adapter's context rather than the parent's.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_profile_dept_layout, parent, false)
        return ViewHolder(view)
    }


}
