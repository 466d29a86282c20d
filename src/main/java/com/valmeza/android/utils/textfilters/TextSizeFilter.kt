package com.valmeza.android.utils.textfilters

import android.text.InputFilter
import android.text.Spanned

/**
 * A Text Filter used to Limit the text size.
 *
 */
class TextSizeFilter(private val rows: Int, private val columns: Int, private val size: Int) : InputFilter {
    /**
     * The private variable used to check if the user input text field is a Multiline edit text.
     */
    private var multiline: Boolean = false

    // Rejects the input once the size limit is reached, or a new line beyond the row limit or after a full last row.
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // The new text is appended to the end of dest, not inserted at dstart, so only the line
        // layout at the end is checked.
        val input = dest.toString() + source
        // Trailing empty strings are dropped, so a text ending in a newline counts no extra empty
        // line.
        val linesData = "\\n".toRegex().split(input, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
        var validText: String?
        if (dest.length == this.size + linesData.size - 1) {
            validText = ""
        } else {
            validText = null
            if (multiline) {
                when {
                    // A new line is refused once the text already has the maximum number of rows.
                    linesData.size == rows && source == "\n" -> validText = ""
                    // A new line is also refused right after a last row that is exactly columns
                    // long.
                    linesData.isNotEmpty() && linesData[linesData.size - 1].length == columns && source == "\n" -> validText = ""
                    else -> {
                    }
                }
            }
        }
        return validText
    }


    /**
     * Sets the mode of the filter if the edit text is a Multiline or not.
     *
     *  @param isMultiline
     * if set to true, the filter will take the multiline into the account.
     *
     * @return The filter with the specified mode. The filter can specify the
     * text size in case the edit text used is a multiline one.
     */
    fun mode(isMultiline: Boolean): TextSizeFilter {
        // Returns this so the call can be chained on the constructor.
        this.multiline = isMultiline
        return this
    }
}
