package com.valmeza.android.utils.extensions

import com.valmeza.android.utils.string.StringUtils

/** Decodes HTML entities (e.g. `&amp;`) that the server leaves in names. */
fun String.htmlDecoded(): String = StringUtils.htmlDecoded(this)
