/*
 * Gives view models a single suspend entry point to the document-repository backend by passing
 * every call straight to the ApiHelper it was built with, using the same arguments in the same
 * order, and returning that helper's result unchanged. It keeps no cache and no state besides that
 * helper, so repeated calls reach the helper each time. Any exception the helper throws reaches
 * the caller as is. All methods are suspend functions, so callers must run them from a coroutine;
 * ViewModelFactory builds a separate repository for each view model it creates.
 */
package com.valmeza.android.docrepo.network

import com.valmeza.android.docrepo.models.DocNotificationsResponse
import com.valmeza.android.docrepo.models.DocPermitsResponse
import com.valmeza.android.docrepo.models.categorysetup.CategorySetupDetailResponse
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetupResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentModelResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentVersionResponse
import com.valmeza.android.docrepo.models.documents.DocumentCategoryResponse
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchResponse
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse

/**
 * The helper is the only dependency and is fixed at construction, so replacing it, for example
 * with a test double, changes where every request goes.
 */
class MainRepository(private val apiHelper: ApiHelper) {

    /**
     * Unlike getCategories, this call also carries a categoryId and a caller-built header map, and
     * both are handed to the helper untouched.
     */
    suspend fun fetchCategoryPermits(
        companyId: String,
        serialNumber: String,
        categoryId: String,
        headerMap: HashMap<String, String>,
    ): DocPermitsResponse {
        return apiHelper.fetchCategoryPermits(companyId, serialNumber, categoryId, headerMap)
    }

    suspend fun getCategories(companyId: String, serialNumber: String): DocumentCategoryResponse {
        return apiHelper.getCategories(companyId, serialNumber)
    }

    suspend fun getCategorySet(companyId: String, serialNumber: String): CategoryOptionResponse {
        return apiHelper.getCategorySet(companyId, serialNumber)
    }

    suspend fun getCategorySetupList(companyId: String, serialNumber: String): DocCategorySetupResponse {
        return apiHelper.getCategorySetupList(companyId, serialNumber)
    }

    /**
     * Methods taking headerMap leave building that map to the caller; the repository never reads
     * it and passes the same reference along.
     */
    suspend fun getCategoriesDetails(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): CategorySetupDetailResponse {
        return apiHelper.getCategoriesDetails(companyId, serialNumber, headerMap)
    }

    suspend fun getDocFilterResult(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): DocumentSearchResponse {
        return apiHelper.getDocFilterResult(companyId, serialNumber, headerMap)
    }

    /**
     * parentFolder is forwarded as given, so an empty string is sent to the helper without any
     * check here.
     */
    suspend fun getFolderSet(companyId: String, serialNumber: String, parentFolder: String): FolderOptionResponse {
        return apiHelper.getFolderSet(companyId, serialNumber, parentFolder)
    }

    /**
     * getDocument and getDocDetails both yield DocumentDetailsResponse but go to different helper
     * methods, so pick the one whose helper call matches the request needed.
     */
    suspend fun getDocument(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): DocumentDetailsResponse {
        return apiHelper.getDocument(companyId, serialNumber, headerMap)
    }

    suspend fun getDocumentList(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): DocumentModelResponse {
        return apiHelper.getDocumentList(companyId, serialNumber, headerMap)
    }

    suspend fun getDocDetails(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): DocumentDetailsResponse {
        return apiHelper.getDocDetails(companyId, serialNumber, headerMap)
    }

    /**
     * The delete, lock, pin and tag calls return the helper's String result without parsing it,
     * leaving its interpretation to the caller.
     */
    suspend fun deleteDocument(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): String {
        return apiHelper.deleteDocument(companyId, serialNumber, headerMap)
    }

    /**
     * Takes a plain docId instead of a header map, as retrieveAllVersions and pinDocument also do.
     */
    suspend fun deleteDocumentLangData(companyId: String, serialNumber: String, docId: String): String {
        return apiHelper.deleteDocumentLangData(companyId, serialNumber, docId)
    }

    suspend fun deleteCategory(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): String {
        return apiHelper.deleteCategory(companyId, serialNumber, headerMap)
    }

    suspend fun deleteDocumentVersion(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): String {
        return apiHelper.deleteDocumentVersion(companyId, serialNumber, headerMap)
    }

    suspend fun toggleDocLock(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): String {
        return apiHelper.toggleDocLock(companyId, serialNumber, headerMap)
    }

    suspend fun retrieveAllVersions(companyId: String, serialNumber: String, docId: String): DocumentVersionResponse {
        return apiHelper.retrieveAllVersions(companyId, serialNumber, docId)
    }

    suspend fun pinDocument(companyId: String, serialNumber: String, docId: String, versionId: String): String {
        return apiHelper.pinDocument(companyId, serialNumber, docId, versionId)
    }

    /**
     * Returns a raw String rather than a parsed model, even though it is a retrieval.
     */
    suspend fun retrievePinnedFiles(companyId: String, serialNumber: String, docId: String, versionId: String): String {
        return apiHelper.retrievePinnedFiles(companyId, serialNumber, docId, versionId)
    }

    suspend fun fetchNotifiers(companyId: String, serialNumber: String, params: HashMap<String, String>): DocNotificationsResponse {
        return apiHelper.fetchNotifiers(companyId, serialNumber, params)
    }

    /**
     * The only method without companyId and serialNumber, so everything it sends comes from the
     * notifiers map.
     */
    suspend fun saveNotifiers(notifiers: HashMap<String, String>): String {
        return apiHelper.saveNotifiers(notifiers)
    }

    suspend fun saveTag(companyId: String, serialNumber: String, headerMap: HashMap<String, String>): String {
        return apiHelper.saveTag(companyId, serialNumber, headerMap)
    }

}
