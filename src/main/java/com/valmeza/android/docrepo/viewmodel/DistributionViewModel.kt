/*
 * Backs the document distribution screens with LiveData builders that run on the IO dispatcher,
 * and each one emits loading before it emits success or error. fetchDistributionWorker fills two
 * stores: the in-memory DocDistributionResponseHolder (keyed by execution level) and the
 * selected-store table. saveDistribution then reads both of them back through getDistribution and
 * sends them to the server as a JSON payload, so fetchDistributionWorker has to run first.
 * fetchUnitHierarchy flattens a server tree of store models into the docStoreDao table, using
 * lvlSeqNo and docHierarchyList as scratch state. The other builders pass session credentials and
 * the caller's parameters to the repository and hand the result back.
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
import com.valmeza.android.docrepo.distribution.models.DocAttributeListModel
import com.valmeza.android.docrepo.distribution.models.DocDistributionListModels
import com.valmeza.android.docrepo.distribution.models.DocStoreModel
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.distribution.responceholder.DistributionResponseModel
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.docrepo.models.DocDistribution
import com.valmeza.android.docrepo.models.DocDistributionServerResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.docrepo.network.DistributionMainRepo
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.io.Serializable

import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

/**
 * Network calls go through the injected repository, while the database, the session and the
 * response holder are reached through their singletons.
 */
class DistributionViewModel(private val mainRepository: DistributionMainRepo) :
    ViewModel() {

    /**
     * Running counter that getStoreModel assigns to each node in visiting order;
     * fetchUnitHierarchy resets it to 0 before each parse.
     */
    private var lvlSeqNo = 0
    /**
     * Flat accumulator that getStoreModel fills; it is cleared before each parse and then
     * bulk-inserted into docStoreDao.
     */
    private var docHierarchyList = ArrayList<DocStoreModel>(0)

    companion object {
        const val TAG = "DistributionViewModel"
    }

    /**
     * Rebuilds the working distribution state for editing. It emits success "OK" even when the
     * list is null or empty, and in that case the state is still cleared.
     */
    fun fetchDistributionWorker(distributionList: List<DocDistribution>?): LiveData<Resource<String>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                // Both stores are cleared before anything is added, so entries left from an
                // earlier document do not reach the next saveDistribution.
                DocDistributionResponseHolder.removeAll()
                DRDBFactory.getInstance().selectedDocStoreModelDao.deleteAllModels()
                if (!distributionList.isNullOrEmpty()) {
                    for (distribution in distributionList) {
                        val drUtils = DRUtils()

                        // The execution level is parsed with fallback 0 and then used as the key
                        // in the holder and as the level filter in the store table.
                        val model = DistributionResponseModel(
                            drUtils.getSafeInteger(distribution.executionLevel, 0),
                            distribution.distCategory, distribution.distCriteria
                        )
                        model.distId = distribution.distId.toString()
                        //Fetching the Store List
                        val storeList = getStoreList(distribution)
                        if (storeList.isNotEmpty()) {
                            for (unit in storeList) {
                                // Each store is stamped with its level, so that getDistribution's
                                // getDocStoreList(level) query finds these rows later.
                                unit.exelLvl = model.executionLevel
                            }
                            DRDBFactory.getInstance().selectedDocStoreModelDao.insertAll(storeList)
                            // Runs after insertAll, so the rows just inserted are among those this
                            // update can affect.
                            DRDBFactory.getInstance().selectedDocStoreModelDao.update(
                                model.distCategory,
                                model.executionLevel
                            )
                        }
                        //Add Response Model to the Memory (List)
                        DocDistributionResponseHolder.updateResponseModel(
                            model.executionLevel,
                            model
                        )
                    }
                }
                emit(Resource.success(data = "OK"))
            } catch (e: Exception) {
                RflxLoggerUtil.logException(TAG, e)
                emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
            }
        }

    /**
     * Loads the unit hierarchy for a level and stores it flattened. The table is cleared before
     * the network call, so if the call fails it stays empty.
     */
    fun fetchUnitHierarchy(
        context: Context?,
        executionLevel: Int
    ): LiveData<Resource<ArrayList<DocStoreModel>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            DRDBFactory.getInstance().docStoreDao.deleteAllModels()
            val hm = HashMap<String, String>(1, 1f)
            hm["domainId"] = RSPSession.getInstance().domainId
            hm["authToken"] = RSPSession.getInstance().authToken
            hm["executionLevel"] = executionLevel.toString()

            try {
                val responseBody = mainRepository.fetchUnitHierarchy(params = hm)

                // An empty or null body goes to the else branch, which throws into the catch; a
                // null context fails at the !! and ends up there too.
                if (!TextUtils.isEmpty(responseBody)) {
                    val gson = DRGsonFactory(context!!).gsonParser.create()
                    // The "response" field holds the array. If that field is missing, optString
                    // yields an empty string, Gson returns null for it, and getStoreModel then
                    // returns at once, leaving an empty insert.
                    val json = JSONObject(responseBody!!).optString("response")
                    val type = object : TypeToken<ArrayList<DocStoreModel?>?>() {}.type
                    val docStoreModelList = gson.fromJson<ArrayList<DocStoreModel>>(json, type)

                    // Both pieces of scratch state are reset because getStoreModel only appends
                    // and increments.
                    lvlSeqNo = 0
                    docHierarchyList.clear()
                    getStoreModel(docStoreModelList, 0)
                    DRDBFactory.getInstance().docStoreDao.insertAll(docHierarchyList)
                    // The emitted list is whatever the DAO returns for argument 0, not
                    // docHierarchyList itself.
                    val docStoreList = DRDBFactory.getInstance().docStoreDao.getDocStoreList(0)
                    emit(Resource.success(ArrayList(docStoreList)))
                    // Ends the builder after success, so the catch block's error emit cannot
                    // follow it.
                    return@liveData
                } else throw Exception("Error in Hierarchy data")
            } catch (e: Exception) {
                RflxLoggerUtil.logException(TAG, e)
                emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
            }
        }

    /**
     * Passes the caller's map through unchanged, without adding session fields. A null or
     * differently typed result fails the `is` check and is reported as an error.
     */
    fun getDistributionData(paramMap: HashMap<String, String>): LiveData<Resource<DocDistributionServerResponse>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                val responseModel = mainRepository.getDistributionData(paramMap)
                if (responseModel is DocDistributionServerResponse) {
                    emit(Resource.success(data = responseModel))
                } else throw Exception("Error in DocDistributionServerResponse")
            } catch (e: Exception) {
                RflxLoggerUtil.logException(TAG, e)
                emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
            }
        }

    /**
     * Finds the stores for one distribution. Category "A" asks the server for every store at the
     * distribution's org level; any other category copies the units carried in the distribution
     * itself.
     */
    private suspend fun getStoreList(distribution: DocDistribution): ArrayList<DocStoreSelectedModel> {
        val selectedStoreList = ArrayList<DocStoreSelectedModel>(0)
        if ("A" != distribution.distCategory) {
            val unitDataList = distribution.unitDataList
            if (!unitDataList.isNullOrEmpty()) selectedStoreList.addAll(unitDataList)
            return selectedStoreList
        }
        try {
            val paramMap = HashMap<String, String>()
            paramMap["domainId"] = RSPSession.getInstance().domainId
            paramMap["authToken"] = RSPSession.getInstance().authToken
            // The level goes to the server as the raw string, not the parsed integer used
            // elsewhere.
            paramMap["orgLvl"] = distribution.executionLevel

            val responceModel = mainRepository.getStoreList(params = paramMap)

            if (responceModel?.responseList != null)
                selectedStoreList.addAll(responceModel.responseList!!)
            return selectedStoreList
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            return selectedStoreList
        }
    }

    /**
     * Walks the tree depth-first. It numbers each node before visiting that node's children, but
     * appends a node's copy only after its children. For root A with children B and C, the numbers
     * are A=0, B=1, C=2 and the list order is B, C, A.
     */
    private fun getStoreModel(docHList: ArrayList<DocStoreModel>?, hierarchyLevel: Int) {
        val mDocHList = docHList ?: return
        for (docStoreModel in mDocHList) {
            try {
                docStoreModel.lvlSeqNo = lvlSeqNo++
                if (!docStoreModel.children.isNullOrEmpty()) {
                    getStoreModel(docStoreModel.children, hierarchyLevel + 1)
                }
                // A copy with its children cleared is stored, so each flattened row stands alone,
                // and hierarchyLevel records its depth instead (root is 0).
                val clone = docStoreModel.clone() as DocStoreModel
                clone.children?.clear()
                clone.exelLvl =
                    DRUtils().getSafeInteger(clone.data?.storeOrgLevel ?: "", 0)
                clone.hierarchyLevel = hierarchyLevel
                docHierarchyList.add(clone)
            } catch (e: Exception) {
                RflxLoggerUtil.logException("DocHierarchyWorker", e)
            }
        }
    }

    /**
     * Fetches distributions for an org level. A null responseList becomes an empty success, not an
     * error.
     */
    fun rolloutDistributionList(orgLvl: String): LiveData<Resource<List<DocDistributionListModels>>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            val map = HashMap<String, String>()
            map["domainId"] =
                RSPSession.getInstance().domainId
            map["authToken"] =
                RSPSession.getInstance().authToken
            map["orgLvl"] = orgLvl
            try {
                val responseModel = mainRepository.rolloutDistributionList(params = map)
                if (responseModel.responseList != null) emit(
                    Resource.success(
                        responseModel.responseList
                    )
                ) else {
                    emit(Resource.success(ArrayList<DocDistributionListModels>(0)))
                }
            } catch (exception: Exception) {
                emit(Resource.error(null, exception.message ?: "Error Occurred!"))
                RflxLoggerUtil.logException(TAG, exception)
            }

        }

    /**
     * Builds the JSON distribution payload for saveDistribution and returns "" if anything throws.
     * New or changed models come first and deleted ones follow.
     */
    private fun getDistribution(context: Context): String {
        var distribution = ""
        try {
            //Fetching new Responses
            val responseModelList = DocDistributionResponseHolder.getResponseModelList()
            val distributionRequestList: MutableList<DistributionRequest> = ArrayList(0)
            if (responseModelList.isNotEmpty()) {
                for (model in responseModelList) {

                    val request = DistributionRequest(
                        model.executionLevel.toString(), model.distCategory,
                        model.distCriteria
                    )
                    request.distId = model.distId
                    // Only non-"A" entries carry units, read from the store table for that level.
                    // For example, a level-2 entry whose category is not "A" and that has three
                    // stored rows yields one request with three unit entries.
                    if ("A" != request.distCategory) {
                        val modelList =
                            DRDBFactory.getInstance().selectedDocStoreModelDao.getDocStoreList(
                                model.executionLevel
                            )

                        if (modelList.isNotEmpty()) {
                            val unitList: MutableList<UnitDataRequest> = ArrayList(0)
                            // The store name, the skey (converted to text) and the id of each row
                            // become one unit entry.
                            for (storeModel in modelList
                            ) unitList.add(
                                UnitDataRequest(
                                    storeModel.storeName,
                                    storeModel.unitSkey.toString(),
                                    storeModel.storeId
                                )
                            )
                            request.unitData.addAll(unitList)
                        }
                    }

                    distributionRequestList.add(request)
                }
            }

            //Fetching deleted Responses
            val deletedResponseModelList =
                DocDistributionResponseHolder.getDeletedResponseModelList()
            if (deletedResponseModelList.isNotEmpty()) {
                for (model in deletedResponseModelList) {
                    // Deleted entries send only their level, category, criteria and distId; their
                    // unitData stays empty.
                    val request = DistributionRequest(
                        model.executionLevel.toString(),
                        model.distCategory, model.distCriteria
                    )
                    request.distId = model.distId
                    distributionRequestList.add(request)
                }
            }

            //Converting Request object to json Array
            val drGsonFactory = DRGsonFactory(context)
            distribution = drGsonFactory.serializedObjects(distributionRequestList)
        } catch (e: Exception) {
            RflxLoggerUtil.logException("SaveDistributionWorker", e)
        }
        return distribution
    }

    /**
     * Fetches attributes for a level; this call uses the key "execLevel" rather than "orgLvl". A
     * null response or a null list becomes an empty success.
     */
    fun rollOutAttributeList(execLevel: String): LiveData<Resource<List<DocAttributeListModel?>?>> =
        liveData(Dispatchers.IO) {
            emit(Resource.loading(null))
            val map = HashMap<String, String>()
            map["domainId"] =
                RSPSession.getInstance().domainId
            map["authToken"] =
                RSPSession.getInstance().authToken
            map["execLevel"] = execLevel
            try {
                val response = mainRepository.rolloutAttributeList(params = map)
                RflxLoggerUtil.e("", "")
                if (response?.responseList != null) emit(Resource.success(response.responseList)) else emit(
                    Resource.success(ArrayList<DocAttributeListModel?>(0))
                )
            } catch (exception: Exception) {
                emit(Resource.error(null, exception.message ?: "Error Occurred!"))
                RflxLoggerUtil.logException(TAG, exception)
            }

        }

    /**
     * Uses the caller's map as is. A null response throws Exception(""), whose message is not
     * null, so the error is emitted with an empty message rather than the fallback text.
     */
    fun rolloutStoreList(paramMap: HashMap<String, String>): LiveData<Resource<List<DocStoreSelectedModel>>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading(data = null))
        try {
            val responseModel = mainRepository.getStoreList(paramMap)
            if (responseModel == null)
                throw Exception("")
            if (responseModel.responseList != null) {
                emit(Resource.success(data = responseModel.responseList))
            } else emit(Resource.success(data = ArrayList<DocStoreSelectedModel>(0)))
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
        }
    }

    /**
     * Sends the whole built distribution for a document. With a null docSetupModel, each id
     * becomes the text "null", because toString on a nullable Kotlin receiver returns "null".
     */
    fun saveDistribution(docSetupModel: DocumentSetupModel?, context: Context): LiveData<Resource<String>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading(data = null))
        val paramMap = HashMap<String, String>(1, 1f)
        paramMap["docId"] = docSetupModel?.docId.toString()
        paramMap["catId"] = docSetupModel?.catId.toString()
        paramMap["pDocId"] = docSetupModel?.parentDocId.toString()
        paramMap["entityId"] = docSetupModel?.docId.toString()
        // getDistribution catches its own failures, so this line cannot skip the try below; a
        // failure only shows up as an empty payload.
        paramMap["distribution"] = getDistribution(context)
        paramMap["domainId"] = RSPSession.getInstance().domainId
        paramMap["authToken"] = RSPSession.getInstance().authToken
        try {
            val responceBody = mainRepository.saveDistribution(paramMap)

            if (responceBody is String && responceBody.isNotEmpty()) {
                val optString = JSONObject(responceBody).optString("status")
                // Success needs a non-empty body whose JSON "status" is exactly "OK". A malformed
                // body throws inside JSONObject and is reported as an error.
                if ("OK" == optString) emit(Resource.success(data = "OK")) else throw Exception("Error in saving Distribution")
            } else throw Exception("Error in saving Distribution")
        } catch (e: Exception) {
            emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * Sends only the document ids and one distId with credentials, with no distribution payload.
     * Success follows the same status "OK" check as saveDistribution.
     */
    fun updateDistribution(
        docSetupModel: DocumentSetupModel,
        docDistribution: DocDistribution
    ): LiveData<Resource<String>> = liveData(
        Dispatchers.IO
    ) {
        emit(Resource.loading(data = null))
        val paramMap = HashMap<String, String>(1, 1f)
        paramMap["docId"] = docSetupModel.docId.toString()
        paramMap["catId"] = docSetupModel.catId.toString()
        paramMap["pDocId"] = docSetupModel.parentDocId.toString()
        paramMap["entityId"] = docSetupModel.docId.toString()
        paramMap["distId"] = docDistribution.distId.toString()
        paramMap["domainId"] = RSPSession.getInstance().domainId
        paramMap["authToken"] = RSPSession.getInstance().authToken
        try {
            val responceBody = mainRepository.updateDistribution(paramMap)

            if (responceBody is String && responceBody.isNotEmpty()) {
                val jsonObject = JSONObject(responceBody)
                val optString = jsonObject.optString("status")
                if ("OK" == optString) emit(Resource.success(data = "OK")) else throw Exception("Error in Delete Distribution ")
            } else throw Exception("Error in Delete Distribution ")
        } catch (e: Exception) {
            emit(Resource.error(data = null, message = e.message ?: "Error Occurred!"))
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * One entry in the serialized payload; its property names and types give the shape of each
     * JSON element.
     */
    private class DistributionRequest(
        var executionLevel: String,
        var distCategory: String,
        var distCriteria: String
    ) : Serializable {
        var distId: String? = null
        /**
         * Starts empty, so entries for category "A" and deleted entries are serialized with no
         * units.
         */
        var unitData: ArrayList<UnitDataRequest> = ArrayList(0)

    }

    /**
     * One selected store within a request; every value is carried as text.
     */
    private class UnitDataRequest(
        var unitName: String,
        var unitSkey: String,
        var unitId: String
    ) : Serializable

}
