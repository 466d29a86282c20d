/*
 * Fetches the user profile list once and caches it in GlobalData under the key "D120"; while that
 * key exists, later runs make no network call. No callbacks are given to BaseLoader, so the result
 * is read back from GlobalData.
 */
package com.valmeza.android.docrepo.workers

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.BaseLoader

class UserProfileWorker(context: Context) : BaseLoader<String>(context, null) {

    override fun doWork() {
        if (!GlobalData.getInstance().containsKey("D120")) {
            val networkAdapter = DRNetworkAdapter
            val serialServices = networkAdapter.createService(context, DocumentRepoServices::class.java)
            try {
                // A failed call throws before the put below, so the key stays absent and the next
                // run tries again.
                val response = serialServices.userProfileList(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, "-1").execute().body()
                GlobalData.getInstance().put("D120", response)

            } catch (e: Exception) {
                RflxLoggerUtil.logException("UserProfileWorker", e)
            }
        }
    }
}
