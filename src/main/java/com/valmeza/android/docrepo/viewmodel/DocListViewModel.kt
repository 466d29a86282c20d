/*
 * Exposes document-list operations to the UI as LiveData built on the IO dispatcher, joining
 * network calls through MainRepository with the local database from DRDBFactory. Pinning toggles a
 * document's pin on the server, then writes the returned state back locally. Pinned-file retrieval
 * either re-sorts from stored criteria or refetches from the server, resets the local pin flags
 * and stores the fetched models. Each builder emits loading first and finishes with a success
 * emission from its finally block.
 */
package com.valmeza.android.docrepo.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.deserializer.DocumentModelDeserializer
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.manegers.DocumentFilter
import com.valmeza.android.docrepo.manegers.SortManger
import com.valmeza.android.docrepo.models.DocSortCriteriaModel
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.network.MainRepository
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class DocListViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Reads straight from the DAO's live query, so observers see every later change to the stored
     * selected-store rows without another call.
     */
    fun getStoreListModelList(): LiveData<List<DocStoreSelectedModel>> = DRDBFactory.getInstance().selectedDocStoreModelDao.getLiveDocStoreList()

    fun pinDocument(model: DocumentModel): LiveData<Resource<DocumentModel>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        // The action is the opposite of the current state: a model with isHasPin true sends
        // "unpinDocument", otherwise "pinDocument".
        val action = if (model.isHasPin) "unpinDocument" else "pinDocument"
        try {
            val response = mainRepository.pinDocument(action, RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, model.id.toString())
            if (!TextUtils.isEmpty(response)) {
                val jsonObject = JSONObject(response)
                if ("OK".equals(jsonObject.optString("status"), ignoreCase = true)) {
                    val jsonObject1 = jsonObject.optJSONObject("response")
                    // The new pin state comes from the server's "response" object, and a missing
                    // object counts as false.
                    model.isHasPin = jsonObject1 != null && jsonObject1.optBoolean("hasPin")
                    DRDBFactory.getInstance().documentRepoDao.insert(model)
                }
            }
        } catch (exception: Exception) {
            emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            RflxLoggerUtil.logException(DocListViewModel::class.java.simpleName, exception)
        } finally {
            // Because finally runs on both paths, observers always get this success last, even
            // right after an error; after a failure the model keeps its previous pin state.
            emit(Resource.success(data = model))
        }
    }

    fun retrievePinnedFiles(context: Context, forSorting: Boolean): LiveData<Resource<ArrayList<DocumentModel>>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        var pinnedList = ArrayList<DocumentModel>(0)
        var sortList: ArrayList<DocSortCriteriaModel>? = null
        // Sort criteria are loaded only when the stored boolean "D12113" is true. An in-memory
        // "pinnedDocList" entry in docSortInstance wins over the list stored as JSON under
        // "D12114".
        if (GlobalData.getInstance().getBoolean("D12113")) {
            sortList = if (DocumentFilter.getInstance().docSortInstance?.get("pinnedDocList") != null
            ) DocumentFilter.getInstance().docSortInstance!!["pinnedDocList"] else GlobalData.getInstance().get<ArrayList<DocSortCriteriaModel>>("D12114", object : TypeToken<ArrayList<DocSortCriteriaModel>>() {}.type)
        }
        try {
            // With forSorting set, no network call is made; if no criteria were found, the empty
            // initial list is emitted.
            if (forSorting) {
                if (sortList != null) {
                    pinnedList.clear()
                    pinnedList = SortManger().getPinnedDocList(sortList) as ArrayList<DocumentModel>
                }
            } else {
                val response = mainRepository.retrievePinnedFiles(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, RSPSession.getInstance().userId, "-1,en_US")
                val resource = Resource.success(data = response)
                if (!TextUtils.isEmpty(resource.data)) {
                    val documentModelResponse = DocumentModelDeserializer(context, false).getResponse(JSONObject(resource.data))
                    pinnedList.addAll(documentModelResponse!!.getDocumentResponse().models)
                    // All stored pin flags are cleared before the fetched models are marked pinned
                    // and inserted, so documents no longer pinned on the server lose their flag
                    // locally.
                    DRDBFactory.getInstance().documentRepoDao.setAllHasPinFalse()
                    for (documentModel in documentModelResponse.getDocumentResponse().models) {
                        documentModel.isHasPin = true
                    }
                    DRDBFactory.getInstance().documentRepoDao.insertAll(documentModelResponse.getDocumentResponse().models)
                    // When criteria exist, the fetched list is replaced by SortManger's result,
                    // which is given only the criteria, not these models.
                    if (sortList != null) {
                        pinnedList.clear()
                        pinnedList = SortManger().getPinnedDocList(sortList) as ArrayList<DocumentModel>
                    }
                }
            }
        } catch (e: Exception) {
            // Fall back to the pinned documents stored locally
            pinnedList = DRDBFactory.getInstance().documentRepoDao.getPinnedDocumentList() as ArrayList<DocumentModel>
            RflxLoggerUtil.logException(DocListViewModel::class.java.simpleName, e)
            emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
        } finally {
            // Observers receive a success last in every case, after any error emission; this may
            // be the local fallback list.
            emit(Resource.success(data = pinnedList))
        }
    }
}
