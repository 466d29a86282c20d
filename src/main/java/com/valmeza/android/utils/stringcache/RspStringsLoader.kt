/*
 * Posts the session's domain, token and language as a form to the bundle endpoint and parses the
 * JSON reply. On an OK status it writes every key and value to the database, then swaps the
 * in-memory map in Restring. The database write comes first, so a later process start loads the
 * same bundle from storage.
 */
package com.valmeza.android.utils.stringcache

import android.content.Context
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.network.RSPNetworkAdapter
import com.valmeza.android.utils.stringcache.data.ResourceStringData
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/** Fetches the signed-in user's string bundle and stores it for [Restring]. */
class RspStringsLoader {

    /**
     * Blocking: run it off the main thread. Throws when the server cannot be reached or answers
     * with an HTTP error; an "ER" reply keeps the strings already stored.
     */
    @Throws(IOException::class)
    fun fetchResourceBundle(context: Context) {
        val session = RSPSession.getInstance()
        // Null session fields are sent as empty strings rather than left out.
        val body = FormBody.Builder()
            .add("domainId", session.domainId ?: "")
            .add("authToken", session.authToken ?: "")
            .add("langCode", session.langCode ?: "")
            .build()
        val request = Request.Builder()
            .url(UrlUtils(context).getUrl(512) + "service/lang/getResourceBundle")
            .post(body)
            .build()

        val text = RSPNetworkAdapter.getNetworkClient(context, null).newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Resource bundle: HTTP " + response.code())
            // A successful reply with no body becomes empty text, which then makes the JSONObject
            // parse throw.
            response.body()?.string() ?: ""
        }
        val json = JSONObject(text)
        // The status comparison ignores case, so "ok" also counts as success.
        if (!"OK".equals(json.optString("status"), true)) {
            RflxLoggerUtil.e(TAG, json.optString("errorMsg"))
            return
        }

        val bundle = json.getJSONObject("response")
        val strings = HashMap<String, String>()
        val rows = ArrayList<ResourceStringData>()
        for (key in bundle.keys()) {
            // Non-string JSON values such as numbers are coerced to text by getString.
            val value = bundle.getString(key)
            strings[key] = value
            rows.add(ResourceStringData(key, value))
        }
        UtilsDataFactory.getInstance(context).resourceStringDao.replaceAll(rows)
        Restring.setStrings(strings)
    }

    companion object {
        private const val TAG = "RspStringsLoader"
    }
}
