/*
 * Loader that synchronously requests the rollout store list with the caller's paramMap and
 * delivers the response list through updateSuccess. A null body, a null responseList, or any
 * exception during the call is logged and reported as the failure "ER".
 */
package com.valmeza.android.docrepo.distribution.workers

import android.content.Context

import com.valmeza.android.docrepo.dataservices.DistributionServices
import com.valmeza.android.docrepo.distribution.models.DocStoreListResponse
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class RolloutStoreListWorker(context: Context?, var paramMap: HashMap<String, String>, callbacks: LoaderCallbacks<List<DocStoreSelectedModel>>?) : BaseLoader<List<DocStoreSelectedModel>>(context, callbacks) {

    override fun doWork() {
        val services = DRNetworkAdapter.createService(
                context, DistributionServices::class.java)
        try {
            val response = services.getStoreList(paramMap).execute().body() as DocStoreListResponse?
            if (response?.responseList != null) {
                updateSuccess(response.responseList!!)
            } else {
                // Throwing here sends the missing-list case through the same logging and failure
                // path as network errors.
                throw Exception("")
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException("RolloutStoreListWorker", e)
            updateFailed("ER")
        }

    }

}
