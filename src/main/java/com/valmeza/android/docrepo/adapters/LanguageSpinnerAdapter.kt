/*
 * Feeds a nullable list of DocumentLanguage to a spinner, showing each language's display text in
 * black. BaseAdapter's getDropDownView falls back to getView, so the closed spinner and its
 * dropdown use the same row layout.
 */
package com.valmeza.android.docrepo.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage

import java.util.ArrayList

class LanguageSpinnerAdapter(
    var languageArrayList: ArrayList<DocumentLanguage>?
) : BaseAdapter() {

    override fun getCount(): Int {
        // languageArrayList must be set before the spinner asks for a count, or the !! throws.
        return languageArrayList!!.size
    }

    override fun getItem(position: Int): DocumentLanguage {
        return languageArrayList!![position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0
    }

    override fun getView(position: Int, row: View?, parent: ViewGroup?): View {
        var row = row
        // A row handed back for reuse is kept, and the layout is inflated only when none is given.
        if (row == null) {
            row = LayoutInflater.from(parent!!.context)
                .inflate(R.layout.spinner_dropdown_item, parent, false)
        }
        (row!!.findViewById<View>(R.id.text1) as TextView).setTextColor(
            ContextCompat.getColor(
                parent!!.context,
                R.color.black
            )
        )
        (row.findViewById<View>(R.id.text1) as TextView).setText(getItem(position).getLANG_DISPLAY_TEXT())
        return row
    }
}
