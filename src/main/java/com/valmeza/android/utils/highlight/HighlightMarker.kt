package com.valmeza.android.utils.highlight

/** A view that shows search highlights and wants to be told when it has been marked. */
interface HighlightMarker {
    fun registerForHighlight()
}
