package com.valmeza.android.utils.string

import android.text.Html
import java.net.URLEncoder

object StringUtils {

    /** Turns HTML entities sent by the server into plain text. */
    fun htmlDecoded(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString()
    }

    /** Escapes the characters that HTML gives a meaning to. */
    fun htmlEncoded(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        return Html.escapeHtml(value)
    }

    /** A title for display: entities decoded and surrounding blanks dropped. */
    fun decodedTitle(value: String): String = htmlDecoded(value).trim()

    /** `?k=v&k2=v2`, each key and value URL-encoded, to append to a URL. */
    fun getUrlParamStr(map: Map<String, String>): String {
        if (map.isEmpty()) return ""
        return map.entries.joinToString("&", prefix = "?") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value ?: "", "UTF-8")
        }
    }
}
