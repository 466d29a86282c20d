/*
 * Binds one of two upload rows, chosen by view type: 113 shows the Type radio group and 114 shows
 * the Icon image. init looks up only the views its own type needs, so the other lateinit views
 * stay unset and must never be touched. bindView and onClick branch on the same view type. Clicks
 * go to the layout listener: the icon area asks to navigate, and each radio reports its type code
 * through onUpdate.
 */
package com.valmeza.android.docrepo.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.utils.DRViewUtils

class UploadBasicViewHolder(
    itemView: View,
    viewType: Int
) : UploadBaseViewHolder(itemView, viewType), View.OnClickListener {

    private lateinit var radioButtonLayout: RadioGroup
    private lateinit var radioFile: RadioButton
    private lateinit var radioZip: RadioButton
    private lateinit var radioFolder: RadioButton

    private lateinit var imageLayout: View
    private lateinit var iconView: ImageView

    /**
     * A view type other than 113 or 114 leaves every lateinit view here unset.
     */
    init {
        when (viewType) {
            113 -> {
                radioButtonLayout = itemView.findViewById(R.id.radioButtonLayout)
                radioFile = itemView.findViewById(R.id.radioFile)
                radioZip = itemView.findViewById(R.id.radioZip)
                radioFolder = itemView.findViewById(R.id.radioFolder)
            }
            114 -> {
                imageLayout = itemView.findViewById(R.id.imageLayout)
                iconView = itemView.findViewById(R.id.iconView)
            }
        }

    }

    /**
     * With no icon path, the default attach icon is shown. Otherwise Glide loads the base URL
     * joined to the path by a slash, and shows the same icon while loading and on error. For
     * example, base "B" and path "i.png" load "B/i.png".
     */
    private fun iconView() {
        sectionTv?.text = context.getString(R.string.ICON)
        imageLayout.visibility = View.VISIBLE

        if (TextUtils.isEmpty(documentResponse.iconPath)) {
            iconView.setImageResource(R.drawable.ic_attach_file)
        } else {
            val options = RequestOptions()
                .placeholder(R.drawable.ic_attach_file)
                .error(R.drawable.ic_attach_file)
            Glide.with(context).load(String.format("%s/%s", UrlUtils(context).getUrl(1024), documentResponse.iconPath))
                .apply(options)
                .into(iconView)
        }
        imageLayout.setOnClickListener(this)
    }

    private fun typeSelectionView() {
        sectionTv?.text = context.getString(R.string.TYPE)


        radioButtonLayout.visibility = View.VISIBLE

        val setAlpha: Boolean

        // For a new version or an edit the type is locked: the radios stop taking clicks and the
        // group is drawn at half alpha. In every other case the click listeners are attached and
        // alpha is full.
        if (documentResponse.isForNewVersion || documentResponse.isForEdit) {
            radioFile.isClickable = false
            radioZip.isClickable = false
            radioFolder.isClickable = false
            setAlpha = false
        } else {
            radioFile.isClickable = true
            radioFolder.isClickable = true
            radioZip.isClickable = true

            radioFile.setOnClickListener(this)
            radioFolder.setOnClickListener(this)
            radioZip.setOnClickListener(this)
            setAlpha = true
        }

        DRViewUtils().setAlpha(radioButtonLayout, (if (setAlpha) 1.0f else 0.5f))

        // Checks the radio that matches the stored type. Any other value leaves the group's
        // checked state as it was.
        when (documentResponse.type) {
            "D" -> radioFolder.isChecked = true

            "F" -> radioFile.isChecked = true

            "Z" -> radioZip.isChecked = true
        }
    }

    override fun bindView() {
        // Both row types hide the mandatory marker.
        mandatoryView?.visibility = View.GONE
        when (viewType) {
            114 -> iconView()

            113 -> typeSelectionView()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.imageLayout, R.id.selectionLayout -> listener.onNavigate(viewType, -1)

            // Each radio sends the same code that typeSelectionView maps back to it: "F" for
            // radioFile, "D" for radioFolder and "Z" for radioZip.
            R.id.radioFile -> listener.onUpdate(viewType, "F")

            R.id.radioFolder -> listener.onUpdate(viewType, "D")

            R.id.radioZip -> listener.onUpdate(viewType, "Z")
        }
    }
}
