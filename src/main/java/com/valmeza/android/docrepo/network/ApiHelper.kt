/*
 * Wraps a DocRepoServices instance behind suspend functions for categories, documents, versions,
 * permits, notifiers, tags, pins and locks. Each function passes its arguments unchanged and in
 * the same order to the DocRepoServices function of the same name, and returns that function's
 * result. The only state is the injected service, and no call order is required. Nothing is caught
 * here, so any exception the service throws reaches the caller. Results typed as String come back
 * unparsed.
 */
package com.valmeza.android.docrepo.network

import com.valmeza.android.docrepo.dataservices.DocRepoServices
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

import java.util.HashMap

class ApiHelper(private val docRepoServices: DocRepoServices) {

    /**
     * Returns the raw String body; any success check is left to the caller.
     */
    suspend fun deleteCategory(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): String {
        return docRepoServices.deleteCategory(url, path, params)
    }

    suspend fun deleteDocument(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): String {
        return docRepoServices.deleteDocument(url, path, params)
    }

    /**
     * Identifies the target by a single Id rather than a parameter map.
     */
    suspend fun deleteDocumentLangData(
        url: String,
        path: String,
        Id: String
    ): String {
        return docRepoServices.deleteDocumentLangData(url, path, Id)
    }

    suspend fun deleteDocumentVersion(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): String {
        return docRepoServices.deleteDocumentVersion(url, path, params)
    }

    /**
     * Id goes as its own argument next to params; DocPermitsResponse is one of the types
     * DRGsonFactory decodes with a custom deserializer, DocPermitDeserializer.
     */
    suspend fun fetchCategoryPermits(
        url: String,
        path: String,
        Id: String,
        params: HashMap<String, String>
    ): DocPermitsResponse {
        return docRepoServices.fetchCategoryPermits(url, path, Id, params)
    }

    /**
     * DRGsonFactory pairs DocNotificationsResponse with DocNotificationDeserializer.
     */
    suspend fun fetchNotifiers(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): DocNotificationsResponse {
        return docRepoServices.fetchNotifiers(url, path, params)
    }

    /**
     * Takes no parameter map; DRGsonFactory pairs DocumentCategoryResponse with
     * DocumentCategoryDeserializer.
     */
    suspend fun getCategories(
        url: String,
        path: String
    ): DocumentCategoryResponse {
        return docRepoServices.getCategories(url, path)
    }

    /**
     * CategorySetupDetailResponse has no branch in DRGsonFactory, so there it gets plain Gson with
     * identity field naming.
     */
    suspend fun getCategoriesDetails(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): CategorySetupDetailResponse {
        return docRepoServices.getCategoriesDetails(url, path, params)
    }

    suspend fun getCategorySet(
        url: String,
        path: String
    ): CategoryOptionResponse {
        return docRepoServices.getCategorySet(url, path)
    }

    /**
     * DRGsonFactory pairs DocCategorySetupResponse with DocCategorySetupDeserializer.
     */
    suspend fun getCategorySetupList(
        url: String,
        path: String
    ): DocCategorySetupResponse {
        return docRepoServices.getCategorySetupList(url, path)
    }

    /**
     * Shares DocumentDetailsResponse and its deserializer with getDocument; the two differ only in
     * which service function they call.
     */
    suspend fun getDocDetails(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): DocumentDetailsResponse {
        return docRepoServices.getDocDetails(url, path, params)
    }

    suspend fun getDocFilterResult(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): DocumentSearchResponse {
        return docRepoServices.getDocFilterResult(url, path, params)
    }

    suspend fun getDocument(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): DocumentDetailsResponse {
        return docRepoServices.getDocument(url, path, params)
    }

    /**
     * DRGsonFactory pairs DocumentModelResponse with DocumentModelDeserializer.
     */
    suspend fun getDocumentList(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): DocumentModelResponse {
        return docRepoServices.getDocumentList(url, path, params)
    }

    suspend fun getFolderSet(
        url: String,
        path: String,
        Id: String
    ): FolderOptionResponse {
        return docRepoServices.getFolderSet(url, path, Id)
    }

    /**
     * Passes both the Id and a name to the service and returns the raw String body.
     */
    suspend fun pinDocument(
        url: String,
        path: String,
        Id: String,
        name: String
    ): String {
        return docRepoServices.pinDocument(url, path, Id, name)
    }

    suspend fun retrieveAllVersions(
        url: String,
        path: String,
        Id: String
    ): DocumentVersionResponse {
        return docRepoServices.retrieveAllVersions(url, path, Id)
    }

    /**
     * The pinned-file list comes back as an unparsed String, so the caller must decode it.
     */
    suspend fun retrievePinnedFiles(
        url: String,
        path: String,
        userId: String,
        docLang: String
    ): String {
        return docRepoServices.retrievePinnedFiles(url, path, userId, docLang)
    }

    /**
     * The only function here without url and path; the service call receives just the map.
     */
    suspend fun saveNotifiers(
        params: HashMap<String, String>
    ): String {
        return docRepoServices.saveNotifiers(params)
    }

    suspend fun saveTag(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): String {
        return docRepoServices.saveTag(url, path, params)
    }

    suspend fun toggleDocLock(
        url: String,
        path: String,
        params: HashMap<String, String>
    ): String {
        return docRepoServices.toggleDocLock(url, path, params)
    }


}
