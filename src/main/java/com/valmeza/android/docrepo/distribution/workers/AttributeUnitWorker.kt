/*
 * Background loader that fetches attribute units for one org level, stores them as selected doc
 * stores, and records the selection in DocDistributionResponseHolder. If setDocumentModelList
 * supplied a non-empty list before doWork runs, the server call is skipped. doWork reports "EM"
 * when there are no models, "OK" after the database and the holder are updated, and "ER" when any
 * of those steps throws.
 */
package com.valmeza.android.docrepo.distribution.workers

import android.content.Context
import android.widget.Toast

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DistributionServices
import com.valmeza.android.docrepo.distribution.models.DocAttributeUnitsResponse
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class AttributeUnitWorker(context: Context?, var distType: String, var orgLvl: Int, var paramMap: HashMap<String, String>, callbacks: LoaderCallbacks<String>?) : BaseLoader<String>(context, callbacks) {
    private var modelList = ArrayList<DocStoreSelectedModel>(0)

    private fun getListFromServer() {
        val services = DRNetworkAdapter.createService(context, DistributionServices::class.java)
        // The session domain id and auth token are written into paramMap itself, so the map passed
        // to the constructor is changed too.
        paramMap["domainId"] = RSPSession.getInstance().domainId
        paramMap["authToken"] = RSPSession.getInstance().authToken
        try {
            val response = services.getAttributeUnits(paramMap).execute().body() as DocAttributeUnitsResponse?
            val list = response?.responseList
            // A null or empty response list leaves modelList empty, and doWork then reports "EM".
            // Exceptions from the call are swallowed and have the same result.
            if (null != list && list.isNotEmpty()) {
                modelList.addAll(list)
            } else {
                Toast.makeText(context, context.getString(R.string.STORES_NOT_FOUND), Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {

        }
    }

    override fun doWork() {
        if (modelList.isEmpty()) {
            getListFromServer()
        }
        try {
            if (modelList.isEmpty()) {
                updateSuccess("EM")
                return
            }
            // Rows for this org level are deleted before the insert. Each model is tagged with
            // orgLvl, so the inserted rows belong to that level.
            DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels(orgLvl)
            for (model in modelList) {
                model.exelLvl = orgLvl
            }
            DRDBFactory.getInstance().selectedDocStoreModelDao.insertAll(modelList)
            DRDBFactory.getInstance().selectedDocStoreModelDao.update(distType, orgLvl)

            // selValue defaults to an empty string when it is absent. A missing or empty distId
            // takes the three-argument update, which can reuse the distId of a deleted entry at
            // this level.
            val selValue = paramMap["selValue"] ?: ""
            if (paramMap["distId"].isNullOrEmpty()) {
                DocDistributionResponseHolder.updateResponseModel(orgLvl, distType, selValue)
            } else {
                DocDistributionResponseHolder.updateResponseModel(orgLvl, distType, selValue, paramMap["distId"]!!)
            }
            updateSuccess("OK")
        } catch (e: Exception) {
            RflxLoggerUtil.logException("AttributeUnitWorker", e)
            updateFailed("ER")
        }
    }

    /**
     * Holds the caller's list object itself rather than a copy and returns this for chaining. It
     * must be called before doWork for the server fetch to be skipped.
     */
    fun setDocumentModelList(selectedList: ArrayList<DocStoreSelectedModel>): AttributeUnitWorker {
        modelList = selectedList
        return this
    }
}
