/*
 * Base for the upload form rows. It looks up the optional section title and mandatory marker once
 * per item view. It also holds the document response and the layout listener that subclasses read
 * in bindView and in click handlers. Both are lateinit, so they must be set before bindView or any
 * click runs.
 */
package com.valmeza.android.docrepo.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.DocumentUploadAdapter
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse

abstract class UploadBaseViewHolder(itemView: View, open val viewType: Int) : RecyclerView.ViewHolder(itemView) {

    /**
     * Only the getter is synchronized, on this holder instance. The setter is not.
     */
    @get:Synchronized
    lateinit  var documentResponse: UploadDocumentResponse

    protected var sectionTv: TextView?

    protected var mandatoryView: View?

    protected lateinit var listener: DocumentUploadAdapter.OnLayoutViewListener

    protected val context: Context

    abstract fun bindView()

    init {
        // as? gives null when the view is absent or is not a TextView, so subclasses reach it with
        // ?.
        sectionTv = itemView.findViewById<View>(R.id.sectionTv) as? TextView
        mandatoryView = itemView.findViewById(R.id.mandatoryView)
        context = itemView.context
    }

    fun setLayoutListener(listener: DocumentUploadAdapter.OnLayoutViewListener) {
        this.listener = listener
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun resetData() {

    }
}
