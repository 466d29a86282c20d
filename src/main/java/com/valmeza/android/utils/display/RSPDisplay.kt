/*
 * Reads the current screen width and height in pixels from the context's display metrics.
 */
package com.valmeza.android.utils.display

import android.content.Context

/** Screen size in pixels. */
object RSPDisplay {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
