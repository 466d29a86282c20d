/*
 * Lists document languages by display text and reports the tapped one to listener. The row whose
 * LANG_ALPHA_CODE equals selectedLang, ignoring case, is ticked. selectedLang is fixed for the
 * adapter's lifetime, so clicks do not move the tick.
 */
package com.valmeza.android.docrepo.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage

class UploadDocumentLanguageAdapter(private val languageArrayList: ArrayList<DocumentLanguage>,
                                    private val selectedLang: String,
                                    private val listener: OnItemClickedListener) :
        RecyclerView.Adapter<UploadDocumentLanguageAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return languageArrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: DocumentLanguage = languageArrayList[position]
        holder.tvLabel.text = item.getLANG_DISPLAY_TEXT()

        // Matching uses the alpha code, not the displayed text, so a selectedLang of "EN" ticks a
        // row whose code is "en". Both branches set visibility so recycled rows drop stale ticks.
        if (item.getLANG_ALPHA_CODE().equals(selectedLang, ignoreCase = true)) {
            holder.ivTick.visibility = View.VISIBLE
        } else {
            holder.ivTick.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val layoutView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.dr_setting_row_item, parent, false)
        return ViewHolder(layoutView)
    }

    interface OnItemClickedListener {
        fun onItemClicked(language: DocumentLanguage)
    }

    // Provide a direct reference to each of the views with data items
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLabel: TextView
        var ivTick: ImageView

        init {
            tvLabel = itemView.findViewById(R.id.title_text_view)
            ivTick = itemView.findViewById(R.id.iv_tick)
            // The listener receives the list entry at the holder's position at the moment of the
            // click.
            itemView.setOnClickListener { listener.onItemClicked(languageArrayList[adapterPosition]) }
        }
    }

}
