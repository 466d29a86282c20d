/*
 * Runs a document search for the UI and reports it as a stream of Resource values that starts with
 * loading. searchDocuments either rebuilds results from the local search table (when sorting) or
 * clears that table, asks the repository once per section (both, title, tag), stores the hits, and
 * reads each section back through WorkerData. When paramMap is set, a single document-list request
 * fills docModelList instead of the section searches. The context, sorting flag, criteria list and
 * WorkerData are kept in fields, so searchDocuments must run before the helpers that read them.
 */
package com.valmeza.android.docrepo.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.manegers.DocumentFilter
import com.valmeza.android.docrepo.manegers.SortManger
import com.valmeza.android.docrepo.models.DocSortCriteriaModel
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel
import com.valmeza.android.docrepo.network.MainRepository
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.utils.highlight.HighlightDescriptor
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import kotlinx.coroutines.Dispatchers

class DocSearchViewModel(private val mainRepository: MainRepository) : ViewModel() {

    private var vmContext: Context? = null
    private var forSorting: Boolean? = null //Sorting ie from local db
    private var workerData: WorkerData? = null
    /**
     * Section codes saved as sectionType on each search row; 0 asks by name and tag together, and
     * -1 marks a header row built in WorkerData.
     */
    private val DR_SEARCH_WITH_TITLE = 1
    private val DR_SEARCH_WITH_TAG = 2
    private var DR_SEARCH_WITH_BOTH = 0
    /**
     * Criteria handed to SortManger when sections are read back; replaced only when the GlobalData
     * flag "D12113" is true.
     */
    private var DocSortCriterias: java.util.ArrayList<DocSortCriteriaModel> = java.util.ArrayList<DocSortCriteriaModel>()
    /**
     * When non-empty, searchDocuments sends these as the document-list request and skips the three
     * section searches.
     */
    var paramMap: HashMap<String, String>? = null
    /**
     * When set, only the document whose id equals its docId is kept from the document-list
     * response.
     */
    private var searchModel: DocumentSearchModel? = null

    /**
     * Emits loading first, then works on the IO dispatcher. Success is emitted in finally, so a
     * failure gives error followed by success carrying whatever workerData holds at that point.
     */
    fun searchDocuments(context: Context, sorting: Boolean?): LiveData<Resource<WorkerData?>> = liveData(Dispatchers.IO) {

        vmContext = context
        forSorting = sorting
        emit(Resource.loading(null))

        workerData = WorkerData()

        if (GlobalData.getInstance().getBoolean("D12113")) {
            val docSortList = DocumentFilter.getInstance().docSortInstance
            // A criteria list cached under "docSearchList" wins over the one read from GlobalData
            // (an empty list when neither holds one), and, when the cache map exists, the chosen
            // list is written back under the same key.
            DocSortCriterias = if (docSortList != null && docSortList["docSearchList"] != null) {
                docSortList["docSearchList"]!!
            } else {
                GlobalData.getInstance().get<ArrayList<DocSortCriteriaModel>>("D12114", object : TypeToken<ArrayList<DocSortCriteriaModel>>() {}.type) ?: ArrayList()
            }
            DocumentFilter.getInstance().docSortInstance?.put("docSearchList", DocSortCriterias)
        }

        try {
            // A null sorting flag throws here and is reported through the catch below as an error.
            if (forSorting!!) {
                // add data from db
                workerData?.addSearchModels(DR_SEARCH_WITH_BOTH)
                // Sections are appended in the order both, title, tag, so their headers appear in
                // that order.
                workerData?.addSearchModels(DR_SEARCH_WITH_TITLE)
                workerData?.addSearchModels(DR_SEARCH_WITH_TAG)
            } else {

                // load new data
                DRDBFactory.getInstance().docSearchModelDao.deleteAllDocSearchModels()

                if (paramMap != null && !paramMap!!.isEmpty()) {
                    fetchSearchDocumentData()
                }else{
                // api call
                fetchSearchData(DR_SEARCH_WITH_BOTH)
                fetchSearchData(DR_SEARCH_WITH_TITLE)
                fetchSearchData(DR_SEARCH_WITH_TAG)

                // add data from db
                workerData?.addSearchModels(DR_SEARCH_WITH_BOTH)
                workerData?.addSearchModels(DR_SEARCH_WITH_TITLE)
                workerData?.addSearchModels(DR_SEARCH_WITH_TAG)
                }
            }
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
            emit(Resource.error(null, exception.message ?: "Error Occurred!"))
        } finally {
            emit(Resource.success(workerData))
        }
    }

    /**
     * Returns null when no context has been stored yet, and "" for a code outside the three
     * sections.
     */
    private fun getSectionName(sectionType: Int): String? {
        if (sectionType == DR_SEARCH_WITH_BOTH) {
            return vmContext?.getString(R.string.DR_SEARCH_WITH_BOTH)
        } else if (sectionType == DR_SEARCH_WITH_TITLE) {
            return vmContext?.getString(R.string.DR_SEARCH_WITH_TITLE)
        } else if (sectionType == DR_SEARCH_WITH_TAG) {
            return vmContext?.getString(R.string.DR_SEARCH_WITH_TAG)
        }
        return ""
    }

    private suspend fun fetchSearchData(selectionTag: Int) {

        val params = HashMap<String, String>()

        val instance = DocumentFilter.getInstance()
        // The highlight term is filterName if present, else filterTag, else empty.
        if (!TextUtils.isEmpty(instance.filterName)) {
            HighlightDescriptor.update(instance.filterName!!, true, 3)
        } else if (TextUtils.isEmpty(instance.filterTag)) {
            HighlightDescriptor.update("", true, 3)
        } else {
            HighlightDescriptor.update(instance.filterTag!!, true, 3)
        }

        // The highlight is updated first. With no filterName only the tag section is asked, for
        // filterTag; with neither no request is sent, so the section adds no rows.
        if (TextUtils.isEmpty(instance.filterName) && (selectionTag != DR_SEARCH_WITH_TAG || TextUtils.isEmpty(instance.filterTag)))
            return

        // A langCode of "fr_FR" gives "-1,fr_FR"; with no langCode the value is "-1,en_US".
        val languageCode = if (!TextUtils.isEmpty(RSPSession.getInstance().langCode)) "-1,${RSPSession.getInstance().langCode}" else "-1,en_US"
        params["selectedLanguage"] = languageCode

        // Both sends filterName as name and tag, title sends it as name only, and tag sends
        // filterTag only when filterName is empty.
        if (selectionTag == DR_SEARCH_WITH_BOTH) {
            params["name"] = instance.filterName!!
            params["tag"] = instance.filterName!!
        } else if (selectionTag == DR_SEARCH_WITH_TITLE) {
            params["name"] = instance.filterName!!
            params["tag"] = ""
        } else if (selectionTag == DR_SEARCH_WITH_TAG) {
            params["name"] = ""
            params["tag"] = if (TextUtils.isEmpty(instance.filterName)) instance.filterTag!! else instance.filterName!!
        }

        val docSearchList = arrayListOf<DocumentSearchModel>()

        try {
            val response = mainRepository.getDocFilterResult(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken,params)

            // Only a non-empty list is stored, each row tagged with its section so addSearchModels
            // can read it back by sectionType. Errors are logged and swallowed, so one failing
            // section does not stop the others.
            if (response != null && response.responseList != null && !response.responseList.isEmpty()) {
                docSearchList.addAll(response.responseList)
                if (docSearchList.isEmpty()) return
                for (model in docSearchList) {
                    model.sectionType = selectionTag
                }
                DRDBFactory.getInstance().docSearchModelDao.insertAll(docSearchList)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException("", e)
        }
    }

    private suspend fun fetchSearchDocumentData() {
        // This path has no search term, so any earlier highlight is cleared.
        HighlightDescriptor.clear()
        try {
            val response = mainRepository.getDocumentList(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, paramMap!!)
            if (response != null && response.documentResponse != null && response.documentResponse.models != null && !response.documentResponse.models.isEmpty()) {
                val documentList = response.documentResponse.models
                if (searchModel != null) {
                    // docId is converted to Long to match the document id; with no match
                    // docModelList stays null.
                    val selectedDocument = documentList.firstOrNull { it.id == searchModel?.docId?.toLong() }
                    if (selectedDocument == null) return

                    workerData?.docModelList = arrayListOf(selectedDocument)
                } else workerData?.docModelList = documentList
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * Holder sent to the observer: docModelList for the document-list path, searchModels for the
     * sectioned search.
     */
    inner class WorkerData {

        var docModelList: List<DocumentModel>? = null
        var searchModels: java.util.ArrayList<DocumentSearchModel>? = null

        /**
         * Creates the list on first use so the three calls accumulate into one list.
         */
        fun addSearchModels(selectionTag: Int) {
            if (searchModels == null)
                searchModels = java.util.ArrayList<DocumentSearchModel>()

            var searchedDocList: MutableList<DocumentSearchModel>? = null
            try {
                // Prefers the list SortManger orders by the criteria; on any exception it falls
                // back to the rows the DAO returns for the section.
                searchedDocList = SortManger().getSearchedDocList(selectionTag, DocSortCriterias).filterNotNull().toMutableList()
            }catch (e: Exception){
                searchedDocList = DRDBFactory.getInstance().docSearchModelDao.getSearchDataList(selectionTag)
            }

            // Header row with sectionType -1 and the section name. It is put at index 0 only when
            // the section has rows, so empty sections show no header; three tag hits add four
            // rows, header first.
            val model = DocumentSearchModel()
            model.sectionType = -1
            model.name = getSectionName(selectionTag)

            if (searchedDocList == null || searchedDocList.isEmpty()) return

            searchedDocList.add(0, model)

            searchModels!!.addAll(searchedDocList)
        }
    }

    companion object {
        /**
         * Tag used when logging exceptions from this class.
         */
        const val TAG = "DocSearchViewModel"
    }
}
