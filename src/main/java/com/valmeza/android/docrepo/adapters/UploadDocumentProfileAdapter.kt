/*
 * Lists permission profiles from a map and lets the user toggle them in a shared selection set.
 * Row order is taken once from the map's keys at construction, so later changes to the map do not
 * change the rows. Clicks add or remove the row's key in the set passed to setSelectedProfileSet
 * and then redraw that row. Until that set is given, clicks change nothing and binding leaves the
 * tick as it was.
 */
package com.valmeza.android.docrepo.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission

class UploadDocumentProfileAdapter(internal var hashMap: HashMap<String, DocumentPermission>) :
        RecyclerView.Adapter<UploadDocumentProfileAdapter.ViewHolder>() {
    private val profileList: ArrayList<String> = ArrayList(hashMap.keys)
    private var selectedProfileSet: HashSet<String>? = null
    override fun getItemCount(): Int {
        return profileList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = hashMap[profileList[position]]
        holder.tvLabel.text = item?.id
        // The tick is shown when the set holds the permission's id, the same value the label
        // displays.
        selectedProfileSet?.let {
            if (it.contains(item?.id))
                holder.ivTick.visibility = View.VISIBLE
            else
                holder.ivTick.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewRoot = LayoutInflater.from(parent.context)
                .inflate(R.layout.dr_setting_row_item, parent, false)
        return ViewHolder(viewRoot)
    }

    /**
     * The set is kept by reference, so toggling rows changes the caller's set directly.
     */
    fun setSelectedProfileSet(selectedProfileSet: HashSet<String>) {
        this.selectedProfileSet = selectedProfileSet
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var tvLabel: TextView
        var ivTick: ImageView
        override fun onClick(v: View) {
            val item = profileList[adapterPosition]
            if (selectedProfileSet != null) {
                if (selectedProfileSet!!.contains(item)) {
                    selectedProfileSet!!.remove(item)
                } else {
                    selectedProfileSet!!.add(item)
                }
            }
            // Rebinding the row updates its tick from the changed set.
            notifyItemChanged(adapterPosition)
        }

        init {
            tvLabel = itemView.findViewById(R.id.title_text_view)
            ivTick = itemView.findViewById(R.id.iv_tick)
            itemView.setOnClickListener(this)
        }
    }
}
