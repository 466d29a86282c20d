/*
 * Builds and sends category add and update requests, deletes categories, and loads category lists
 * and details, each as a LiveData that runs on the IO dispatcher and emits a loading Resource
 * followed by a success or error Resource. getCategoriesDetails copies the fetched attributes and
 * permissions into the shared UploadAddCategoryResponse singleton through setAttributeData and
 * setPermissionData. categorySetupUploader later reads that same singleton to build its request
 * body, so whatever the singleton holds at upload time is what gets sent. After a successful
 * upload or delete, local category rows are cleared or removed and a CategoryListUpdate event is
 * posted on the default EventBus. All other server calls go through the MainRepository passed to
 * the constructor, while the upload posts JSON directly through DRNetworkAdapter.
 */
package com.valmeza.android.docrepo.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.events.CategoryListUpdate
import com.valmeza.android.docrepo.models.Attributes
import com.valmeza.android.docrepo.models.categorysetup.CategorySetupDetailResponse
import com.valmeza.android.docrepo.models.categorysetup.DocAttributes
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetupResponse
import com.valmeza.android.docrepo.models.documents.DocumentCategoryResponse
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.network.MainRepository
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CategorySetupViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Reads the attribute list stored in GlobalData under "D116" and keeps only the ALLOW_VERSION
     * and INHERIT_NOTIFICATION entries, setting their val from the given DocAttributes. It then
     * replaces the singleton's attributes with that list, so entries with any other id are
     * dropped. Any exception, including the !! on a missing GlobalData entry, is logged and leaves
     * the singleton's attributes as they were.
     */
    private fun setAttributeData(attributesModel: DocAttributes) {
        try {
            val uploadResponse = UploadAddCategoryResponse.getInstance()

            val attIdentifiers = GlobalData.getInstance()["D116", object : TypeToken<ArrayList<Attributes?>>() {}.getType()] as ArrayList<Attributes>?
            val tempAttrList: ArrayList<Attributes> = ArrayList()
            for (att in attIdentifiers!!) {
                if (att != null) {
                    if (att.id == null) continue
                    when (att.id) {
                        "ALLOW_VERSION" -> {
                            att.`val` = attributesModel.allowVersion
                            tempAttrList.add(att)
                        }
                        "INHERIT_NOTIFICATION" -> {
                            att.`val` = attributesModel.inheritNotification
                            tempAttrList.add(att)
                        }
                    }
                }
            }
            uploadResponse.attributes = tempAttrList
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * Flattens the map into one entry per department and replaces the singleton's permArray with
     * the result. For example, two permissions holding three and two non-null departments give
     * five entries. A null or empty map leaves permArray untouched, while a non-empty map always
     * replaces it, even when no entry has departments.
     */
    private fun setPermissionData(permissionsMap: HashMap<String, DocumentPermission>?) {
        val uploadResponse = UploadAddCategoryResponse.getInstance()
        //Setting existing perm array
        if (null != permissionsMap && permissionsMap.isNotEmpty()) {
            val perArray = ArrayList<DocumentPermission>()
            for (key: String in permissionsMap.keys) {
                val documentPermission = permissionsMap[key]
                if (null != documentPermission && null != documentPermission.departmentPermMap && !documentPermission.departmentPermMap.isEmpty()) {
                    val deptPermMap = documentPermission.departmentPermMap
                    for (perm in deptPermMap.values) {
                        try {
                            // Each department gets its own clone so that its deptId, deptName and
                            // assignedPermission do not overwrite another entry's. If the clone
                            // fails, only that department is skipped, after logging.
                            val temp = documentPermission.clone() as DocumentPermission
                            if (perm != null) {
                                temp.deptId = perm.deptId
                                temp.deptName = perm.deptName
                                temp.assignedPermission = perm.viewPermission
                                perArray.add(temp)
                            }
                        } catch (e: Exception) {
                            RflxLoggerUtil.logException(TAG, e)
                        }
                    }
                }
            }
            uploadResponse.permArray = perArray
        }
    }

    private fun updateVisitedFlag(map: HashMap<String, Boolean>, key: String, value: Boolean) {
        map[key] = value
    }

    /**
     * Posts the category held in the singleton. setupModel picks the operation: isEditCategory
     * goes to "update" with the model's own ids, isAddSubCategory goes to "add" as a child one
     * level deeper, and null goes to "add" at level 0. On an OK status it emits "OK" for edits or
     * the new catId for additions; any failure emits a generic error.
     */
    fun categorySetupUploader(context: Context, setupModel: DocCategorySetup?, tabIdentifier: Int) = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val uploadResponse: UploadAddCategoryResponse = UploadAddCategoryResponse.getInstance()
            //Preparing data -> Json -> Server
            val params = HashMap<String, Any>(1, 1.0f)
            val paramsTab = HashMap<String, Boolean>(1, 1.0f)
            var operMode = ""
            val domainId: String
            val authToken: String

            val deletedPermitDataMap = HashMap<String, Any>(1, 1.0f)

            // Line separators are stripped rather than replaced. For example, "Tax\nForms" becomes
            // "TaxForms" where the platform separator is "\n".
            params["name"] = uploadResponse.name.replace(System.getProperty("line.separator"), "")
            params["description"] = uploadResponse.description.replace(System.getProperty("line.separator"), "")

            //Changing Urls as per requirements
            val uploadUrl = StringBuilder()
            uploadUrl.append(UrlUtils(context).getUrl(1024))
            uploadUrl.append("service/category/")
            var response: Any?
            //Initializing perm validators
            updateVisitedFlag(paramsTab, "TAB_APPROVER", false)
            updateVisitedFlag(paramsTab, "TAB_NOTIFICATION", false)
            updateVisitedFlag(paramsTab, "TAB_REVIEWER", false)
            updateVisitedFlag(paramsTab, "CAT_PERM", false)

            //Reviewer model
            if (tabIdentifier == 222) {
                params["reviewerData"] = if (null != uploadResponse.reviewerData && uploadResponse.reviewerData.size != 0) DRGsonFactory(context).gsonParser.create().toJson(uploadResponse.reviewerData) else ""
                updateVisitedFlag(paramsTab, "TAB_REVIEWER", true)

                deletedPermitDataMap["R"] = uploadResponse.deletedReviewerData
            }
            //Approver Model
            if (tabIdentifier == 333) {
                params["approverData"] = if (null != uploadResponse.approverData && uploadResponse.approverData.size != 0) DRGsonFactory(context).gsonParser.create().toJson(uploadResponse.approverData) else ""
                updateVisitedFlag(paramsTab, "TAB_APPROVER", true)

                deletedPermitDataMap["A"] = uploadResponse.deletedApproverData
            }
            //Notification Model
            if (tabIdentifier == 444) {
                params["notificationData"] = if (null != uploadResponse.notificationData && uploadResponse.notificationData.size != 0) DRGsonFactory(context).gsonParser.create().toJson(uploadResponse.notificationData) else ""
                updateVisitedFlag(paramsTab, "TAB_NOTIFICATION", true)

                deletedPermitDataMap["N"] = uploadResponse.deletedNotificationData
            }

            //Attributes
            try {
                val attributes = DocAttributes()
                if (uploadResponse.attributes != null && uploadResponse.attributes.size != 0) {
                    for (att in uploadResponse.attributes) {
                        if (TextUtils.isEmpty(att.id)) continue
                        when (att.id) {
                            "ALLOW_VERSION" -> {
                                attributes.allowVersion = att.`val`
                            }
                            "INHERIT_NOTIFICATION" -> {
                                attributes.inheritNotification = att.`val`
                            }
                        }
                    }
                }
                params["attributes"] = attributes
            } catch (Ex: Exception) {
                params["attributes"] = DocAttributes()
            }
            // The session's domainId and authToken go in the body here, whereas the other calls
            // take them as parameters.
            domainId = RSPSession.getInstance().domainId
            authToken = RSPSession.getInstance().authToken

            params["domainId"] = domainId
            params["authToken"] = authToken

            if (setupModel != null) {
                if (setupModel.isEditCategory) {
                    uploadUrl.append("update")
                    params["lvlIdx"] = setupModel.lvlIdx
                    params["order"] = setupModel.order
                    params["pCatId"] = setupModel.pCatId
                    params["catId"] = setupModel.catId
                    params["status"] = if (setupModel.status != null) setupModel.status!! else ""
                    params["treeId"] = setupModel.treeId
                    params["hasChild"] = setupModel.hasChildAvailable()
                } else if (setupModel.isAddSubCategory) {
                    operMode = "I"
                    uploadUrl.append("add")
                    // A sub category sits one level below the selected category and uses it as
                    // parent. For example, adding under catId 15 at level 2 sends lvlIdx 3 and
                    // pCatId 15.
                    params["lvlIdx"] = setupModel.lvlIdx + 1
                    params["order"] = setupModel.order
                    params["pCatId"] = setupModel.catId
                    params["treeId"] = setupModel.treeId
                    params["status"] = ""
                    params["sub_cat"] = ""
                }
            } else {
                operMode = "I"
                uploadUrl.append("add")
                params["lvlIdx"] = 0
                params["order"] = 0
                params["status"] = ""
                params["sub_cat"] = ""
            }

            //Permission
            response = uploadResponse.getAllPermPermMap(operMode)
            params["permission"] = response

            if (tabIdentifier == 111) { //Permission Model
                // CAT_PERM becomes true only when tab 111 is the current tab and the singleton's
                // permMap has entries.
                updateVisitedFlag(paramsTab, "CAT_PERM", !uploadResponse.permMap.isEmpty())
            }
            params["visitedTab"] = paramsTab

            /* To delete data on server for deleted permissions */
            val deletedPermitData = DRGsonFactory(context).gsonParser.create().toJson(deletedPermitDataMap)
            params["deletedPermitData"] = deletedPermitData
            response = DRNetworkAdapter.postRequest(context, uploadUrl.toString(), DRGsonFactory(context).gsonParser.create().toJson(params), "application/json; charset=UTF-8", null)
            // A null response falls into the catch and is shown as the generic retry error.
            if (response == null) throw Exception("No response fetched")
            // The body is cast to String, so a body of any other type throws and ends in the
            // generic error.
            val jsonObject = JSONObject(response.body() as String)
            val status = jsonObject.optString("status")
            // A missing status reads as "" and counts as an error. The comparison ignores case, so
            // "ok" also passes.
            if (!"OK".equals(status, ignoreCase = true)) throw Exception("Error Status fetched")
            // Edits only clear the cached category data. Additions first store the
            // DocCategorySetup parsed from "response" and then clear the cache. The event is
            // posted after these database changes, so listeners that reload see the new state.
            if (setupModel != null && !setupModel.isAddSubCategory) {
                DRDBFactory.getInstance().documentRepoDao.deleteDocumentCategoryData()
                EventBus.getDefault().post(CategoryListUpdate()) //notifying list update
                emit(Resource.success("OK"))
            } else {
                val responseObject = jsonObject.getJSONObject("response")
                val gson = Gson()
                val categorySetup = gson.fromJson(responseObject.toString(), DocCategorySetup::class.java)
                DRDBFactory.getInstance().docCategorySetupDao.insert(categorySetup)
                DRDBFactory.getInstance().documentRepoDao.deleteDocumentCategoryData()
                EventBus.getDefault().post(CategoryListUpdate()) //notifying list update
                emit(Resource.success("${categorySetup.catId}"))
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            // The user sees only the ART_ERROR and TRY_AGAIN strings joined by a space. The
            // exception itself is only logged.
            val errorWithTryAgain = String.format("%s %s", context.getString(R.string.ART_ERROR), context.getString(R.string.TRY_AGAIN))
            emit(Resource.error(null, errorWithTryAgain))
        }
    }

    /**
     * paramMap must hold a numeric "catId". A missing key or non-numeric value throws before any
     * delete and is emitted as an error. Because the local row is removed and the event posted
     * before the server call, a failing server call still leaves the row deleted locally while an
     * error is emitted.
     */
    fun deleteCategory(domainId: String?, authToken: String?, paramMap: HashMap<String, String>?): LiveData<Resource<String?>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {

            /*Deleting locally prior to response from server*/
            DRDBFactory.getInstance().documentRepoDao.deleteDocumentCategory(paramMap!!["catId"]!!.toLong())
            EventBus.getDefault().post(CategoryListUpdate()) //notifying list update

            val response = mainRepository.deleteCategory(domainId!!, authToken!!, paramMap)

            emit(Resource.success(response))
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message
                    ?: "Error Occurred!"))
        }
    }

    /**
     * Reads the local list first and asks the server only when it is null or empty. The server
     * list is used only when its status is not "ER" and it has entries; otherwise the local null
     * or empty result is emitted as success. The server result is not stored here.
     */
    fun getCategories() = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            var categories = DRDBFactory.getInstance().documentRepoDao.getCategoryListAscendingOrder(0)
            if (categories == null || categories.size == 0) {
                val response = mainRepository.getCategories(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken) as DocumentCategoryResponse?
                if (response != null && "ER" != response.status && response.categoryArrayList != null && !response.categoryArrayList.isEmpty()) categories = response.categoryArrayList
            }
            emit(Resource.success(categories))
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
            emit(Resource.error(null, exception.message
                    ?: "Error Occurred!"))
        }
    }

    /**
     * Requires an exact, case-sensitive "OK" status, unlike the upload's case-insensitive check.
     * The singleton is filled from the attributes and permissions before the model is emitted, so
     * it is ready by the time observers receive the value.
     */
    fun getCategoriesDetails(domainId: String?, authToken: String?, paramMap: HashMap<String, String>?): LiveData<Resource<DocCategorySetup>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val response = mainRepository.getCategoriesDetails(domainId!!, authToken!!, paramMap!!) as CategorySetupDetailResponse?
            if (response == null || "OK" != response.status) throw Exception("Error Status fetched")
            if (response.response != null) {
                setAttributeData(response.response.attributes)
                setPermissionData(response.response.permissionHashMap)
                emit(Resource.success(response.response))
            }
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message
                    ?: "Error Occurred!"))
        }
    }

    /**
     * Passes the repository result through unchanged. A null domainId or authToken throws before
     * the call, and an exception without a message is reported as "Error Occurred!".
     */
    fun getCategorySetupList(domainId: String?, authToken: String?): LiveData<Resource<DocCategorySetupResponse?>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            val response = mainRepository.getCategorySetupList(domainId!!, authToken!!)
            emit(Resource.success(response))
        } catch (exception: Exception) {
            emit(Resource.error(null, exception.message
                    ?: "Error Occurred!"))
        }
    }

    /**
     * The getter asks the DAO on every access and returns its LiveData; nothing is cached in the
     * view model.
     */
    val navigationList: LiveData<List<DocumentNavigatorModel?>?>
        get() = DRDBFactory.getInstance().documentRepoDao.liveNavigationList

    companion object {
        const val TAG = "CategorySetupViewModel"
    }

}
