/*
 * Shows a cancellable dialog listing languages parsed from a JSON array held by UrlUtils. It ticks
 * the row whose code matches the stored selection and reports the tapped LangCodeModel to an
 * onLanguageSelectListener. onCreateDialog reads both values from UrlUtils and passes them, with
 * the listener, into LanguageAdapter, which parses the list once when it is constructed. The
 * listener field must be assigned between newInstance and dialog creation because it is
 * force-unwrapped there. Nothing here dismisses the dialog after a selection.
 */
package com.valmeza.android.account.managers.accountsetting.fragments

import com.valmeza.android.docrepo.R

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel
import com.valmeza.android.account.managers.urls.UrlUtils

import java.util.ArrayList
import com.valmeza.android.utils.dialogs.DialogUtils

class RFLXLangSelectionDialogFragment : DialogFragment() {
    var listener: onLanguageSelectListener? = null
    private var mDialog: AlertDialog? = null
    private var languageRV: RecyclerView? = null
    private var langListString: String? = null
    private var selectedLangCodeModel: LangCodeModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener lives only in a field, so a recreated dialog closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_language_selection, null)
        langListString = UrlUtils(context).getLanguageList()
        // A second UrlUtils is created for this read; the stored selection must be non-null, since
        // it is force-unwrapped below.
        selectedLangCodeModel = UrlUtils(context).getSelectedLangCodeModel()
        languageRV = view.findViewById(R.id.languageList)
        languageRV?.layoutManager = LinearLayoutManager(context)
        languageRV?.adapter =
            LanguageAdapter(langListString!!, selectedLangCodeModel!!, listener!!)
        // Unlike the domain dialog, this one can be cancelled with back press.
        mDialog = AlertDialog.Builder(activity!!)
            .setView(view)
            .setCancelable(true)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()

        return mDialog!!
    }

    interface onLanguageSelectListener {
        fun onLanguageSelected(language: LangCodeModel)
    }

    class LanguageAdapter(
        var langListString: String,
        var selectedLangCodeModel: LangCodeModel,
        var listener: onLanguageSelectListener
    ) :
        RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

        /**
         * When JSON is present, updateList replaces this list rather than filling it, so it then
         * points to the list Gson builds.
         */
        internal var items: ArrayList<LangCodeModel> = ArrayList(0)

        init {
            updateList()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val item = items[position]

            // The shared row layout carries an undo button that this list never shows.
            holder.undoButton.visibility = View.GONE
            // Background and tick are set on every bind so recycled rows do not keep an earlier
            // row's state.
            holder.itemView.setBackgroundColor(Color.WHITE)
            holder.titleTextView.visibility = View.VISIBLE
            holder.titleTextView.text = item.description


            // This is an equality test: a selected code "en_US" does not tick a row
            // whose code is "en".
            if (selectedLangCodeModel.langCode == item.langCode) {
                holder.mTick.visibility = View.VISIBLE
            } else {
                holder.mTick.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                // Passes the whole model; the adapter's own selectedLangCodeModel is left
                // unchanged, so the tick does not move unless a new adapter is built.
                listener?.onLanguageSelected(item)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): LanguageViewHolder {
            return LanguageViewHolder(viewGroup)
        }

        /**
         * Parses langListString as a JSON array of LangCodeModel, so an array of two objects gives
         * two rows in array order. Malformed JSON makes Gson throw while the adapter is being
         * constructed, and an empty string leaves the list empty.
         */
        internal fun updateList() {
            items.clear()
            if (!TextUtils.isEmpty(langListString)) {
                val gson = Gson()

                val listType = object : TypeToken<ArrayList<LangCodeModel>>() {

                }.type

               items = gson.fromJson(langListString, listType)
            }

        }

        inner class LanguageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.account_setting_row_item,
                parent, false
            )
        ) {

            internal var titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
            internal var undoButton: Button = itemView.findViewById(R.id.undo_button)
            var mTick: ImageView = itemView.findViewById(R.id.iv_tick)

        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): RFLXLangSelectionDialogFragment {
            val fragment = RFLXLangSelectionDialogFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
