/*
 * Loads navigation options for the document repository on a BaseLoader worker: doWork fetches the
 * folder set for one category, or the category set when categoryId is -1. Each path builds a fresh
 * OptionResponse and makes one blocking service call with the session's domain id and auth token.
 * It hands the result to updateSuccess in a finally block, so callbacks get a response even when
 * the call throws, with the failed field left null. Only the category path also attaches the last
 * navigation model.
 */
package com.valmeza.android.docrepo.workers

import android.content.Context

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class NavigationOptionWorker(context: Context, private val categoryId: Int, loaderCallbacks: LoaderCallbacks<OptionResponse>
) : BaseLoader<NavigationOptionWorker.OptionResponse>(context, loaderCallbacks) {
    /**
     * Holds the result of one load; a run sets one of the two option fields. Setters are internal,
     * so callers outside the module only read.
     */
    inner class OptionResponse {
        var categoryOptionResponse: CategoryOptionResponse? = null
            internal set
        var folderOptionResponse: FolderOptionResponse? = null
            internal set
        var model: DocumentNavigatorModel? = null
            internal set
    }

    private fun getCategoryOption() {
        val optionResponse = OptionResponse()
        // Set before the request so the model reaches the callback even when the request fails.
        optionResponse.model = RSPDocument.getLastNavigationModel()
        val networkAdapter = DRNetworkAdapter
        val serialServices = networkAdapter.createService(context, DocumentRepoServices::class.java)
        try {
            // execute() blocks the worker thread until the reply arrives; a null body leaves the
            // field null without throwing.
            optionResponse.categoryOptionResponse = serialServices.getCategorySet(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken).execute().body()
            RflxLoggerUtil.d("NavigationOptionWorker", "getCategoryOption: ")
        } catch (e: Exception) {
            RflxLoggerUtil.logException(NavigationOptionWorker::class.java.simpleName, e)
        } finally {
            // Runs on success and failure alike, so callers must null-check the option field
            // instead of waiting for an error callback.
            updateSuccess(optionResponse)
        }
    }

    private fun getFolderOption() {
        val optionResponse = OptionResponse()
        val networkAdapter = DRNetworkAdapter
        val serialServices = networkAdapter.createService(context, DocumentRepoServices::class.java)
        try {
            // The category id is sent as a string, so 12 becomes "12".
            optionResponse.folderOptionResponse = serialServices.getFolderSet(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, categoryId.toString()).execute().body()
            RflxLoggerUtil.d("NavigationOptionWorker", "getFolderSet: ")
        } catch (e: Exception) {
            RflxLoggerUtil.logException(NavigationOptionWorker::class.java.simpleName, e)
        } finally {
            updateSuccess(optionResponse)
        }
    }

    override fun doWork() {
        // -1 means no category is chosen: categoryId 5 loads the folders of category 5, while -1
        // loads the category list.
        if (categoryId != -1) getFolderOption() else getCategoryOption()
    }
}
