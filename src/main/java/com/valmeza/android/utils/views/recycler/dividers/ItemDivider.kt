/*
 * Reserves space under each row except the last and draws the drawable into that space across the
 * list's padded width; rows with no adapter position, such as ones being removed, get neither.
 */
package com.valmeza.android.utils.views.recycler.dividers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable as a line under every row but the last.
 */
class ItemDivider(context: Context?, @DrawableRes resId: Int) : RecyclerView.ItemDecoration() {

    /**
     * With a null context or a missing drawable, divider is null and the decoration adds no space
     * and draws nothing.
     */
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, resId) }

    // A plain shape has no intrinsic height: one pixel then
    private val height: Int get() = Math.max(1, divider?.intrinsicHeight ?: 0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // For 5 items, rows 0 to 3 get a bottom offset of the divider height and row 4 gets none.
        if (divider != null && position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.set(0, 0, 0, height)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Drawn just under the child's bottom margin, in the room getItemOffsets left.
            val top = child.bottom + params.bottomMargin
            drawable.setBounds(left, top, right, top + height)
            drawable.draw(c)
        }
    }
}
