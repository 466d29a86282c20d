/*
 * Binds an upload-form text row whose view type selects a file-name, description or category-title
 * layout, and fills the EditText from documentResponse. The holder is itself the TextWatcher, so
 * edits flow back into documentResponse through afterTextChanged.
 */
package com.valmeza.android.docrepo.viewholders

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.valmeza.android.docrepo.R

class UploadTextViewHolder(itemView: View, viewType: Int) : UploadBaseViewHolder(itemView, viewType), TextWatcher {
    private val editText: EditText = itemView.findViewById(R.id.editText)

    /**
     * Multi-line optional field; removing the watcher before adding it keeps a re-bound holder
     * from holding it twice.
     */
    private fun setFileDescView() {
        mandatoryView!!.visibility = View.GONE
        sectionTv?.text = context!!.getString(R.string.DESCRIPTION)
        val fileDesc = documentResponse?.fileDesc
        if (!TextUtils.isEmpty(fileDesc)) {
            editText.setText(fileDesc)
        }
        editText.visibility = View.VISIBLE
        editText.setLines(6)
        editText.setMaxLines(8)
        editText.removeTextChangedListener(this)
        editText.addTextChangedListener(this)
    }

    /**
     * Single-line mandatory field; for a new version the field is disabled and no watcher is
     * attached, so fileName cannot change from this row.
     */
    private fun setFileNameView() {
        mandatoryView!!.visibility = View.VISIBLE
        sectionTv!!.text = context!!.getString(R.string.FILE_NAME)
        val fileName = documentResponse?.fileName
        if (!TextUtils.isEmpty(fileName)) {
            editText.setText(fileName)
        }
        editText.visibility = View.VISIBLE
        editText.setLines(1)
        editText.setMaxLines(1)
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.removeTextChangedListener(this)
        if (documentResponse!!.isForNewVersion) {
            editText.isEnabled = false
        } else {
            editText.isEnabled = true
            editText.addTextChangedListener(this)
        }
    }

    /**
     * Fills the text without adding a watcher, so this row has no write path of its own.
     */
    private fun setTitleView() {
        mandatoryView!!.visibility = View.GONE
        sectionTv!!.text = context?.getString(R.string.CATEGORY)
        editText.setText(documentResponse?.docParentTitle)
    }

    override fun bindView() {
        // 116: file name, 117: file description, 111: category title
        when (viewType) {
            116 -> setFileNameView()
            117 -> setFileDescView()
            111 -> setTitleView()
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Any view type other than 116 writes into fileDesc; 116 alone writes fileName.
     */
    override fun afterTextChanged(editable: Editable) {
        val value = if (editable.length >= 0) {
            editable.toString()
        } else {
            ""
        }
        documentResponse?.let {
            if (viewType != 116) {
                it.fileDesc = value
            } else {
                it.fileName = value
            }
        }
    }
}
