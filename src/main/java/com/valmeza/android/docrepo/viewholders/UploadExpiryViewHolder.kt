/*
 * Binds the expiry date row. The checkbox toggles whether expiry applies on the shared document
 * response. A tap anywhere else on the row asks the layout listener for a date, but only while
 * expiry is enabled.
 */
package com.valmeza.android.docrepo.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.utils.DRViewUtils

class UploadExpiryViewHolder(itemView: View, viewType: Int) : UploadBaseViewHolder(itemView, viewType), View.OnClickListener {

     var editText: EditText? = itemView.findViewById<View>(R.id.expiryDateEt) as EditText


     var expiryDateCh: CheckBox? = itemView.findViewById<View>(R.id.expiryDateCh) as CheckBox

    override fun bindView() {
        sectionTv?.text = context.getString(R.string.EXPIRY_DATE)

        // An empty stored date leaves whatever text the field already shows.
        if (!TextUtils.isEmpty(documentResponse.expiryDate))
            editText?.setText(documentResponse.expiryDate)

        expiryDateCh?.isChecked = documentResponse.isExpiryEnable
        expiryDateCh?.setOnClickListener(this)
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.expiryDateCh -> {
                // Flips the stored flag rather than reading isChecked. The field is then dimmed to
                // half alpha when expiry is off and restored to full alpha when it is on.
                documentResponse.isExpiryEnable = !documentResponse.isExpiryEnable
                DRViewUtils().setAlpha(editText, (if (documentResponse.isExpiryEnable) 1.0f else 0.5f))
            }
            else -> if (documentResponse.isExpiryEnable) {
                listener.onDateRequest(viewType)
            }
        }
    }

}
