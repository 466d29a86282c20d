/*
 * Exposes a document's remote operations and locally stored data to the UI as LiveData streams.
 * Each remote method starts a liveData block on the IO dispatcher that first emits loading, then
 * one success or error Resource, and turns any thrown exception into an error carrying its
 * message. Some calls read the domain id and auth token from the RSPSession singleton, while
 * others take them from the caller. getDocument also fills the shared UploadDocumentResponse
 * permission list before it emits success, so observers reacting to that success can read it. The
 * property getters and getDocModel return database-backed LiveData from DRDBFactory DAOs.
 */
package com.valmeza.android.docrepo.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.docuploading.DocumentUploadModel
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentVersion
import com.valmeza.android.docrepo.models.documentdetails.DocumentVersionResponse
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.docrepo.network.MainRepository
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.utils.logging.RflxLoggerUtil
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * mainRepository performs every network call and nothing is cached here, so each call to a method
 * returns a new LiveData that starts its own request once it is observed.
 */
class DocDetailsViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Succeeds only when the response, its inner response and its setupModel are all non-null. For
     * example, a reply whose setupModel is null becomes an error carrying the reply's errorMsg.
     */
    fun getDocument(paramMap: HashMap<String, String>): LiveData<Resource<DocumentDetailsResponse.DocumentDetail>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                // If the repository returns an object of another type, the cast throws and the
                // catch below turns it into an error.
                val documentData: DocumentDetailsResponse? =
                    mainRepository.getDocument(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, paramMap) as DocumentDetailsResponse?
                if (documentData != null && documentData.response != null && documentData.response.setupModel != null) {
                    // Runs before the success emit, so the permission list is already in place
                    // when observers react to the result.
                    setPermissionData(documentData.response.permissionHashMap)
                    emit(Resource.success(data = documentData.response))
                } else {
                    // A null reply and a reply without errorMsg both fall back to the same generic
                    // text.
                    val msg = if (documentData == null)
                        "Error Occurred!"
                    else documentData.errorMsg ?: "Error Occurred!"
                    emit(
                        Resource.error(
                            data = null,
                            message = msg
                        )
                    )
                }
            } catch (exception: Exception) {
                // Used for thrown exceptions, including failed casts, when the exception has no
                // message.
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

    // Expands each document permission into one copy per department and stores them on the shared upload response.
    private fun setPermissionData(permissionHashMap: HashMap<String, DocumentPermission>?) {
        // This is a process-wide singleton, so the list written here is shared with every other
        // reader of it.
        val instance = UploadDocumentResponse.getInstance()
        // With a null or empty map, permArray keeps whatever value it held before this call.
        if (permissionHashMap != null && !permissionHashMap.isEmpty()) {
            val documentPermissions = ArrayList<DocumentPermission>()
            for (key in permissionHashMap.keys) {
                val permission = permissionHashMap[key]
                // A permission with a null or empty department map adds no entries.
                if (permission?.departmentPermMap != null && !permission.departmentPermMap.isEmpty()) {
                    for (departmentPerm in permission.departmentPermMap.values) {
                        try {
                            // Each department needs its own copy. Mutating one shared object would
                            // leave every entry holding the last department's values. A permission
                            // with 3 departments yields 3 separate entries.
                            val documentPermission = permission.clone() as DocumentPermission
                            // Null department values are skipped and add nothing.
                            if (departmentPerm != null) {
                                documentPermission.deptId = departmentPerm.deptId
                                documentPermission.deptName = departmentPerm.deptName
                                // The assigned permission comes from the department's view
                                // permission only.
                                documentPermission.assignedPermission = departmentPerm.viewPermission
                                documentPermissions.add(documentPermission)
                            }
                        } catch (e: Exception) {
                            // A failed clone is logged and only that department is skipped, so the
                            // loop goes on with the rest.
                            RflxLoggerUtil.logException(
                                "CategorySetupViewModel",
                                e
                            )
                        }
                    }
                }
            }
            // Replaces the whole list. If the map had entries but none had departments, the list
            // becomes empty.
            instance.permArray = documentPermissions
        }
    }

    /**
     * Emits success with the fixed text "Success" only when the body is non-empty, isJSONValid
     * returns 0 and the status field equals OK, ignoring case. Every other outcome emits an error.
     */
    fun deleteDocumentVersion(paramMap: HashMap<String, String>): LiveData<Resource<String>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                val resultResponse =
                    mainRepository.deleteDocumentVersion(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, paramMap)
                // TextUtils.isEmpty is true for null, so the non-null assertion is reached only
                // with a non-null string.
                if (!TextUtils.isEmpty(resultResponse) && DRUtils().isJSONValid(resultResponse!!) == 0) {
                    val jsonObject = JSONObject(resultResponse)
                    // optString yields an empty string when status is missing, so a body without
                    // it takes the error branch.
                    if ("OK".equals(jsonObject.optString("status"), ignoreCase = true)) {
                        emit(
                            Resource.success(
                                data = "Success"
                            )
                        )
                    } else {
                        emit(
                            Resource.error(
                                data = null,
                                message = "Error while deleteDocumentVersion"
                            )
                        )
                    }
                } else {
                    // A body that is empty or fails the JSON check gets the same message as a
                    // non-OK status.
                    emit(
                        Resource.error(
                            data = null,
                            message = "Error while deleteDocumentVersion"
                        )
                    )
                }
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

    /**
     * The getter asks the DAO each time the property is read instead of holding a field.
     */
    val uploadModels: LiveData<List<DocumentUploadModel>>
        get() = DRDBFactory.getInstance().documentUploadDao.allUploadModel

    /**
     * Observes the locally stored model for one document id and does not touch the network.
     */
    fun getDocModel(documentId: Long): LiveData<DocumentModel> {
        return DRDBFactory.getInstance().getDocumentRepoDao().getLiveDocumentModel(documentId)
    }

    /**
     * Reads the navigation list from the same document DAO through a getter on every access.
     */
    val navigationList: LiveData<List<DocumentNavigatorModel>>
        get() = DRDBFactory.getInstance().getDocumentRepoDao().getLiveNavigationList()

    /**
     * A null or empty version list comes back as success with an empty list, not as an error. Only
     * a thrown exception, including a failed cast, produces an error.
     */
    fun retrieveAllVersions(fileKey: String): LiveData<Resource<ArrayList<DocumentVersion>>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                val response: DocumentVersionResponse? =
                    mainRepository.retrieveAllVersions(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, fileKey) as DocumentVersionResponse?
                if (response != null && response.response != null && response.response.isNotEmpty()) {
                    emit(Resource.success(data = response.response))
                } else {
                    emit(Resource.success(data = ArrayList<DocumentVersion>()))
                }
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

    /**
     * Wraps the repository's string as success without inspecting it. Only a thrown exception
     * yields an error. The credentials come from the caller, not from RSPSession.
     */
    fun saveTag(domainId: String, authToken: String, paramMap: HashMap<String, String>): LiveData<Resource<String>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(
                    Resource.success(
                        data = mainRepository.saveTag(domainId, authToken, paramMap)
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

    /**
     * Like saveTag, it passes through whatever the repository returns, with no status parsing as
     * in deleteDocumentVersion.
     */
    fun deleteDocument(domainId: String, authToken: String, paramMap: HashMap<String, String>): LiveData<Resource<String>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(
                    Resource.success(
                        data = mainRepository.deleteDocument(domainId, authToken, paramMap)
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

    /**
     * Takes a single configId in place of a parameter map. Otherwise it uses the same pass-through
     * pattern.
     */
    fun deleteDocumentLangData(domainId: String, authToken: String, configId: String): LiveData<Resource<String>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(
                    Resource.success(
                        data = mainRepository.deleteDocumentLangData(domainId, authToken, configId)
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

    /**
     * Returns the whole response unchecked. Unlike getDocument, it does not require setupModel and
     * does not fill the shared permission list.
     */
    fun getDocDetails(domainId: String, authToken: String, paramMap: HashMap<String, String>): LiveData<Resource<DocumentDetailsResponse>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(
                    Resource.success(
                        data = mainRepository.getDocDetails(domainId, authToken, paramMap)
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }

    /**
     * Passes through the repository's string reply to the lock toggle request, using
     * caller-supplied credentials.
     */
    fun toggleDocLock(domainId: String, authToken: String, paramMap: HashMap<String, String>): LiveData<Resource<String>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(
                    Resource.success(
                        data = mainRepository.toggleDocLock(domainId, authToken, paramMap)
                    )
                )
            } catch (exception: Exception) {
                emit(
                    Resource.error(
                        data = null,
                        message = exception.message ?: "Error Occurred!"
                    )
                )
            }
        }
    }
}
