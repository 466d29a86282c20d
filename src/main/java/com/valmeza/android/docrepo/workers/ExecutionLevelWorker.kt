/*
 * Fetches organisation details once and caches them in GlobalData under the key "D105" as a map
 * from grpLevel to OrgData. doWork skips the request when the key already exists, and a failed or
 * non-OK response stores nothing, so a later run tries again. The worker is built with null
 * callbacks and never calls updateSuccess, so the cache entry is its only result.
 */
package com.valmeza.android.docrepo.workers

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader

import org.json.JSONObject

class ExecutionLevelWorker(context: Context) : BaseLoader<String>(context, null) {
    override fun doWork() {
        if (!GlobalData.getInstance().containsKey("D105")) getExecutionLevel(context)
    }

    private fun getExecutionLevel(context: Context) {
        try {
            val service = DRNetworkAdapter.createService(context, DocumentRepoServices::class.java)
            // The call runs synchronously on the worker's thread; the body is cast to String, so a
            // null body throws and lands in the catch.
            val responseBody = service.getOrgDetails(RSPSession.getInstance().authToken, RSPSession.getInstance().domainId).execute().body() as String
            val json = JSONObject(responseBody)
            if (json.has("status") && "OK".equals(json.getString("status"), ignoreCase = true) && json.has("response")) {
                val data = json.getJSONArray("response")
                val list = Gson().fromJson<ArrayList<OrgData>>(data.toString(), object : TypeToken<ArrayList<OrgData>>() {}.type)
                val map = HashMap<String, OrgData>(1, 1f)
                for (orgData in list) {
                    val level: String = orgData.grpLevel
                    // Entries sharing a grpLevel overwrite each other, so the last one in the
                    // response wins.
                    map[level] = orgData
                }
                GlobalData.getInstance().put("D105", map)
            }
        } catch (exception: Exception) {
            RflxLoggerUtil.logException("ExecutionLevelWorker", exception)
        }
    }
}
