/*
 * Abstract list of attributes in which each row shows the attribute name, a checkbox for
 * membership in selectedList, and a subtitle that joins the attribute's chosen values. The adapter
 * never changes selectedList or any model itself. Taps on the row or on the checkbox go to
 * onAttributeSelected, where a subclass updates the selection and notifies the adapter. The
 * checked state depends on the equals of DocAttributeListModel.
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
import com.valmeza.android.docrepo.distribution.models.DocAttributeListModel
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPTextView

abstract class RolloutAttributeAdapter(var modelList: List<DocAttributeListModel>) :
    RecyclerView.Adapter<RolloutAttributeAdapter.ViewHolder>() {
    /**
     * Starts empty and is only read here; whoever handles onAttributeSelected fills it.
     */
    var selectedList: ArrayList<DocAttributeListModel> = ArrayList(0)

    abstract fun onAttributeSelected(
        adapter: RolloutAttributeAdapter,
        model: DocAttributeListModel, position: Int
    )

    override fun getItemCount(): Int = modelList.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = modelList[position]
        viewHolder.idTitle.text = model.attrName
        viewHolder.selectedChkBox?.isChecked = selectedList.contains(model)
        // Both branches set visibility because a recycled holder keeps the visibility from its
        // last item; with no chosen values the subtitle is GONE.
        if (model.selectedAttrValues != null && model.selectedAttrValues!!.isNotEmpty()) {
            viewHolder.idSubTitle.visibility = View.VISIBLE
            val builder = StringBuilder()
            // The single-value case gives the same text the loop would produce.
            if (model.selectedAttrValues!!.size == 1) {
                builder.append(model.selectedAttrValues!![0])
            } else {
                // Values are joined with commas and no spaces, so ["Red","Blue","Green"] becomes
                // "Red,Blue,Green".
                for (index in 0 until model.selectedAttrValues!!.size) {
                    builder.append(model.selectedAttrValues!![index])
                    if (index != model.selectedAttrValues!!.size - 1) {
                        builder.append(",")
                    }
                }
            }
            viewHolder.idSubTitle.text = builder.toString()

        } else {
            viewHolder.idSubTitle.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.attribute_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var idTitle: RSPTextView
        lateinit var idSubTitle: RSPTextView
        var selectedChkBox: AppCompatCheckBox? = null

        init {
            idTitle = itemView.findViewById<View>(R.id.item_text) as RSPTextView
            idSubTitle = itemView.findViewById<View>(R.id.item_sub_text) as RSPTextView
            selectedChkBox = itemView.findViewById(R.id.check_box)
            CompoundButtonCompat.setButtonTintList(
                selectedChkBox!!,
                ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
            )
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onAttributeSelected(this@RolloutAttributeAdapter, modelList[adapterPosition], adapterPosition)
            }
            // The checkbox takes its own clicks, so it needs the same callback as the row. It also
            // flips its own check mark before the callback runs, so the handler should keep
            // selectedList matching or rebind the row.
            selectedChkBox?.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onAttributeSelected(this@RolloutAttributeAdapter, modelList[adapterPosition], adapterPosition)
            }

        }
    }

}
