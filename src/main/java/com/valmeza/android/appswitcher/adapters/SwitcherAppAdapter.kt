/*
 * Binds SwitcherAppModel rows into two view types, dividers and regular rows. Each bind sets or
 * resets every row property, so a recycled view never keeps the previous row's icon, color, badge,
 * arrow or click handler. isExpanded is a lambda read at bind time, so the arrow follows the
 * fragment's current state. setAppList swaps the list and rebinds everything.
 */
package com.valmeza.android.appswitcher.adapters

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.appswitcher.fragments.AppSwitcherFragment
import com.valmeza.android.appswitcher.models.SwitcherAppModel
import com.valmeza.android.docrepo.R

/**
 * Rows of the app switcher: dividers as a line, everything else as icon, title, sub text and badge.
 * Dividers, headers and rows with click disabled ignore taps.
 */
class SwitcherAppAdapter(
    private var appList: List<SwitcherAppModel>,
    private val tintColor: Int,
    private val isExpanded: () -> Boolean,
    private val onAppClick: (SwitcherAppModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ROW = 0
        private const val TYPE_DIVIDER = 1
    }

    fun setAppList(appList: List<SwitcherAppModel>) {
        this.appList = appList
        // Rebinding every row also refreshes the expand arrow, which depends on state outside the
        // list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = appList.size

    /**
     * The divider flag alone picks the layout; the other fields of a divider are never bound.
     */
    override fun getItemViewType(position: Int): Int =
        if (appList[position].getIsDivider) TYPE_DIVIDER else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_DIVIDER)
            DividerHolder(inflater.inflate(R.layout.app_switcher_divider_item, parent, false))
        else
            RowHolder(inflater.inflate(R.layout.app_switcher_row_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Divider rows have nothing to bind.
        if (holder !is RowHolder) return
        val model = appList[position]

        holder.title.text = model.getAppName
        holder.title.setTypeface(null, if (model.getIsHeader) Typeface.BOLD else Typeface.NORMAL)
        // A text color of 0 means none; the title then gets the layout's original colors back.
        if (model.getTextColor != 0) {
            holder.title.setTextColor(model.getTextColor)
        } else {
            holder.title.setTextColor(holder.defaultTitleColors)
        }

        if (model.getAppIcon != 0) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setImageResource(model.getAppIcon)
            // A non-zero per-row tint wins over the adapter's tint.
            val iconTint = if (model.getTintColor != 0) model.getTintColor else tintColor
            ImageViewCompat.setImageTintList(holder.icon, ColorStateList.valueOf(iconTint))
        } else {
            holder.icon.visibility = View.GONE
        }

        holder.subText.text = model.getmSubMenuText
        // A null or empty sub text hides the view.
        holder.subText.visibility = if (model.getmSubMenuText.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Zero or negative counts hide the badge. A fresh drawable is built on each bind, with a
        // large corner radius that rounds it into a pill in the adapter's tint.
        if (model.getBadgeCount > 0) {
            holder.badge.visibility = View.VISIBLE
            holder.badge.text = model.getBadgeCount.toString()
            val badgeBackground = GradientDrawable()
            badgeBackground.cornerRadius = 100f
            badgeBackground.setColor(tintColor)
            holder.badge.background = badgeBackground
        } else {
            holder.badge.visibility = View.GONE
        }

        // The expand/collapse row points up while its section is open.
        if (model.getModuleId == AppSwitcherFragment.VIEW_TYPE) {
            holder.arrow.visibility = View.VISIBLE
            // Rotated 180 degrees while the section is expanded.
            holder.arrow.rotation = if (isExpanded()) 180f else 0f
        } else {
            holder.arrow.visibility = View.GONE
        }

        // Headers and rows with click disabled lose both the listener and clickability.
        // setOnClickListener on the other branch makes a recycled view clickable again.
        if (model.getIsHeader || !model.getIsEnableClick) {
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
        } else {
            holder.itemView.setOnClickListener { onAppClick(model) }
        }
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.switcher_row_icon)
        val title: TextView = view.findViewById(R.id.switcher_row_title)
        /**
         * Captured at holder creation, before any bind changes the color.
         */
        val defaultTitleColors: ColorStateList = title.textColors
        val subText: TextView = view.findViewById(R.id.switcher_row_sub_text)
        val badge: TextView = view.findViewById(R.id.switcher_row_badge)
        val arrow: ImageView = view.findViewById(R.id.switcher_row_arrow)
    }

    class DividerHolder(view: View) : RecyclerView.ViewHolder(view)
}
