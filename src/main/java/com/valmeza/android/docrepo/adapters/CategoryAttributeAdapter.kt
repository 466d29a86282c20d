/*
 * Lists category attributes, each with its name and either an on/off switch or a yes/no text. The
 * fromDetails flag given at construction picks the control: true shows the read-only text and
 * false shows the switch. Tapping the switch changes the attribute's `val` in the shared list and
 * tells the optional listener. The row is then rebound so the switch and text are redrawn from the
 * model.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.Attributes
import com.valmeza.android.utils.views.RSPTextView

class CategoryAttributeAdapter(
    private val context: Context,
    private val fromDetails: Boolean,
    private val attributeList: ArrayList<Attributes>,
    internal var listener: ItemClickListener?
) : RecyclerView.Adapter<CategoryAttributeAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return attributeList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attributes: Attributes = attributeList[position]
        // Each bind sets both visibilities, because a recycled holder keeps whatever the previous
        // row left.
        if (fromDetails) {
            holder.mSwitch.visibility = View.GONE
            holder.tvAttributeValue?.visibility = View.VISIBLE
        } else {
            holder.mSwitch.visibility = View.VISIBLE
            holder.tvAttributeValue?.visibility = View.GONE
        }

        holder.tvTitle.text = attributes.name
        // The switch is reset from the model on every bind, so a tap only stays visible if the
        // model's isEnable changes with it.
        holder.mSwitch.isChecked = attributes.isEnable

        val enable: Boolean = attributes.isEnable

        holder.tvAttributeValue?.text =
            context.getString(if (enable) R.string.YES else R.string.NO)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.category_attribute_item, parent, false)

        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val tvTitle: RSPTextView = itemView.findViewById<View>(R.id.tvTitle) as RSPTextView
        internal val tvAttributeValue: RSPTextView? = itemView.findViewById<View>(R.id.attribute_txt_value) as RSPTextView
        internal val mSwitch: SwitchCompat = itemView.findViewById<View>(R.id.mSwitch) as SwitchCompat

        init {
            mSwitch.setOnClickListener {
                // Ignores taps that arrive while the row has no adapter position, such as during a
                // removal animation.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val attributes: Attributes = attributeList[adapterPosition]
                // The new flag is the opposite of the current isEnable: an enabled attribute gets
                // "N" and a disabled one gets "Y".
                attributes.`val` = if (attributes.isEnable) "N" else "Y"
                listener?.onItemClick(attributes, adapterPosition)
                // The listener runs before this rebind, so it sees the updated `val` before the
                // row is redrawn.
                notifyItemChanged(adapterPosition)
            }


        }
    }

    interface ItemClickListener {
        fun onItemClick(attributes: Attributes, position: Int)
    }
}
