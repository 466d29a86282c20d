package com.valmeza.android.utils.highlight

/**
 * The search text to highlight and the screen it belongs to. Highlighting applies while the
 * screen key given to [update] is the one currently shown ([appliedKey]).
 */
object HighlightDescriptor {

    var appliedKey: Int = 0
    var searchKey: String? = null
        private set
    var isIgnoreCase: Boolean = true
        private set
    private var key: Int = 0

    val isApplied: Boolean
        get() = key != 0 && appliedKey == key

    fun update(searchKey: String, ignoreCase: Boolean, key: Int) {
        this.searchKey = searchKey
        this.isIgnoreCase = ignoreCase
        this.key = key
    }

    fun clear() {
        searchKey = null
        isIgnoreCase = true
        key = 0
        appliedKey = 0
    }
}
