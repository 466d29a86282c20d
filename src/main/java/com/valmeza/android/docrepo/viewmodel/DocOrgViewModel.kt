/*
 * Holds the lists behind a document-organization picker as LiveData. Organization, department,
 * entity and event lists are read on the calling thread from DocumentRepositoryManager, the
 * DocConfigModel or GlobalData. Profile, unit and user lists are fetched on an IO coroutine,
 * parsed from a status/response JSON envelope with Gson, and published on the main thread through
 * private setters. Callers set the context with setVMContext, then call setService, and only then
 * start fetches, because the fetches call through services. Coroutines still running are cancelled
 * when the ViewModel is cleared.
 */
package com.valmeza.android.docrepo.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.configdata.DeptData
import com.valmeza.android.docrepo.models.configdata.DocConfigModel
import com.valmeza.android.docrepo.models.configdata.EntityData
import com.valmeza.android.docrepo.models.configdata.EventData
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.docrepo.models.configdata.ProfileData
import com.valmeza.android.docrepo.models.configdata.UnitData
import com.valmeza.android.docrepo.models.configdata.UserData
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DocOrgViewModel: ViewModel() {

    /**
     * Observers get a whole new list on each publish; no list is mutated in place.
     */
    var orgListLiveData = MutableLiveData<ArrayList<OrgData>>()
    var unitListLiveData = MutableLiveData<ArrayList<UnitData>>()
    var profileListLiveData = MutableLiveData<ArrayList<ProfileData>>()
    var deptListLiveData = MutableLiveData<ArrayList<DeptData>>()
    var userListLiveData = MutableLiveData<ArrayList<UserData>>()
    var entityListLiveData = MutableLiveData<ArrayList<EntityData>>()
    var eventListLiveData = MutableLiveData<ArrayList<EventData>>()

    /**
     * Used only to build the service and to show error toasts.
     */
    var context: Context? = null
    private var services: DocRepoServices? = null

    private val mTAG: String = DocOrgViewModel::class.java.simpleName

    /**
     * SupervisorJob keeps one failed fetch from cancelling the others. The service calls return
     * their body directly, so they run on the IO dispatcher.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Assigns LiveData.value directly, so this must be called on the main thread, as must the
     * other synchronous loaders.
     */
    fun getDepartmentList(model: DocConfigModel?) {
        val profileData = model!!.getProfileData()
        deptListLiveData.value = profileData.deptList
    }

    fun getEntityList(entityType: String) {
        val gson = GlobalData.getInstance()
            .get<HashMap<String, ArrayList<EntityData>>>("D113",
                object : TypeToken<HashMap<String?, ArrayList<EntityData?>?>?>() {
                }.type)
        // If the stored map is null or empty, or has no key for entityType, the published list is
        // null rather than empty.
        entityListLiveData.value = gson?.takeIf{!it.isEmpty()}?.get(entityType)
    }

    fun getEventList(model: DocConfigModel?) {
        val gEvent = GlobalData.getInstance()
            .get<HashMap<String, ArrayList<EventData>?>>("D114",
                object : TypeToken<HashMap<String?, ArrayList<EventData?>?>?>() {
                }.type)
        // The key is the entity chosen in the model, so events follow the current entity
        // selection.
        eventListLiveData.value = gEvent?.takeIf{!it.isEmpty()}?.get(model?.entityData?.entityVal)
    }

    fun getProfileList(model: DocConfigModel?) {
        ioScope.launch {
            // Profile, department and user choices are cleared so that choices made under an
            // earlier organization don't carry over.
            model?.profileData =null
            model?.deptData =null
            model?.userData =null
            val orgData = model?.orgData

            try {
                var result = services?.getProfileDept(RSPSession.getInstance().authToken,RSPSession.getInstance().domainId,"ALL",orgData?.grpLevel)
                var jobj = JSONObject(result)
                // Success needs a status of OK in any case and a response key. For example,
                // {"status":"ok","response":[...]} is parsed, while {"status":"OK"} alone
                // publishes an empty list with the error toast.
                if(jobj.has("status") && "OK".equals(jobj.getString("status"),true) && jobj.has("response")) {
                    var jarray = jobj.getJSONArray("response")
                    var profileList= Gson().fromJson<ArrayList<ProfileData>>(jarray.toString(),object : TypeToken<ArrayList<ProfileData?>?>() {}.type)
                    setProfileListValue(profileList,true)
                } else {
                    setProfileListValue(ArrayList(), false)
                }
            } catch (ex:Exception) {
                // Any exception, including a JSON parse failure, publishes an empty list and shows
                // the toast before logging.
                setProfileListValue(ArrayList(), false)
                RflxLoggerUtil.logException(mTAG,ex)
            }
        }
    }

    fun getUnitList(model: DocConfigModel?) {
        ioScope.launch {
        try {
            // Units are requested for the same grpLevel as the selected organization.
            var result = services?.getStoreDetails(RSPSession.getInstance().authToken,RSPSession.getInstance().domainId,model?.orgData?.grpLevel)
            var jobj = JSONObject(result)
            if(jobj.has("status") && "OK".equals(jobj.getString("status"),true) && jobj.has("response")) {
                var jarray = jobj.getJSONArray("response")
                var unitsList = Gson().fromJson<ArrayList<UnitData>>(jarray.toString(),object : TypeToken<ArrayList<UnitData?>?>() {
                }.type)
                setUnitListValue(unitsList,true)
            } else {
                setUnitListValue(ArrayList(), false)
            }
        } catch (ex:Exception) {
            setUnitListValue(ArrayList(), false)
            RflxLoggerUtil.logException(mTAG,ex)

        }
    }
    }

    fun getUserList(model: DocConfigModel?) {
        ioScope.launch {
            // Clears the selected user before reloading the list it was chosen from.
            model?.userData =null

            try {
                var hashMap = HashMap<String,String>()
                // Unit and profile must both be selected; if either is null, the !! throws into
                // the catch below, which publishes an empty list.
                hashMap["unitId"] = model?.unitData?.storeId!!
                hashMap["profileId"] = model.profileData?.profileId!!
                // Department is an optional filter and is sent only when one is selected.
                if (model.deptData != null) {
                    hashMap["deptId"]= model.deptData?.deptId!!
                }
                var result = services?.getUserList(hashMap,RSPSession.getInstance().domainId,RSPSession.getInstance().authToken)
                var jobj = JSONObject(result)
                if(jobj.has("status") && "OK".equals(jobj.getString("status"),true) && jobj.has("response")) {
                    // Here the response is an object, and the users sit in its userInfo array.
                    val jobjData = jobj.getJSONObject("response")
                    var jarray = jobjData.getJSONArray("userInfo")
                    var userList= Gson().fromJson<ArrayList<UserData>>(jarray.toString(),object : TypeToken<ArrayList<UserData?>?>() {
                    }.type)
                    setUserListValue(userList,true)
                } else {
                    setUserListValue(ArrayList(), false)
                }
            } catch (ex:Exception) {
                setUserListValue(ArrayList(), false)
                RflxLoggerUtil.logException(mTAG,ex)
            }
        }
    }

    fun loadOrganizations() {
        val orgLvlMap = DocumentRepositoryManager.getInstance().orgLvlMap
        // Copies the map's values into a new list, in the map's iteration order.
        orgListLiveData.value = ArrayList<OrgData>(orgLvlMap.values)
    }

    fun setVMContext(context: Context?) {
        this.context = context
    }

    override fun onCleared() {
        // Cancels the scope so pending main-thread publishes don't run after the ViewModel ends.
        ioScope.cancel()
        super.onCleared()
    }

    /**
     * LiveData.value and the toast need the main thread, so this suspends onto Dispatchers.Main.
     */
    private suspend fun setProfileListValue(list: ArrayList<ProfileData>, status: Boolean) {
        // LiveData.value and the toast need the main thread, so the IO coroutine switches before
        // publishing.
        withContext(Dispatchers.Main) {
            // On failure the toast is shown, yet the list is still published so observers always
            // get a value.
            if (!status) {
                AndroidUtils.showToast(context, context?.getString(R.string.ART_ERROR))
            }
            profileListLiveData.value = list
        }
    }

    fun setService() {
        // context!! throws unless setVMContext was called with a non-null context first.
        services = DRNetworkAdapter.createService(context!!, DocRepoServices::class.java)
    }

    /**
     * Same main-thread publish as setProfileListValue, for the unit list.
     */
    private suspend fun setUnitListValue(list: ArrayList<UnitData>, status: Boolean) {
        withContext(Dispatchers.Main) {
            if (!status) {
                AndroidUtils.showToast(context, context?.getString(R.string.ART_ERROR))
            }
            unitListLiveData.value = list
        }
    }

    /**
     * Same main-thread publish as setProfileListValue, for the user list.
     */
    private suspend fun setUserListValue(list: ArrayList<UserData>, status: Boolean) {
        withContext(Dispatchers.Main) {
            if (!status) {
                AndroidUtils.showToast(context, context?.getString(R.string.ART_ERROR))
            }
            userListLiveData.value = list
        }
    }
}
