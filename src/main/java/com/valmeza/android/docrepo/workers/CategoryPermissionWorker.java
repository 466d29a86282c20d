/*
 * Loads the permission data needed to set up a document category and delivers it as one WorkerData
 * through the loader callbacks. doWork chooses between the cached user profile permissions from
 * DocumentRepositoryManager and a server request made by retrievePerm. retrievePerm builds the
 * request parameters from the setup model and parses the JSON reply into a DocPermissionResponse.
 * setOrgData then narrows the manager's org levels to those the permissions cover. Errors are not
 * thrown to the caller; they are logged and reported as errorResp text.
 */
package com.valmeza.android.docrepo.workers;

import android.content.Context;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.deserializer.DocumentDetailsDeserializer;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup;
import com.valmeza.android.docrepo.models.configdata.OrgData;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionProfiles;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionResponse;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class CategoryPermissionWorker extends BaseLoader<CategoryPermissionWorker.WorkerData> {
    private final String TAG = CategoryPermissionWorker.class.getSimpleName();

    private  WorkerData workerData;
    private ArrayList<OrgData> orgDataList;
    private final DocCategorySetup setupModel;
    /**
     * Set only on the add-subcategory path. It makes the profile map be deserialized for a new
     * category and the resulting permissions be published to UploadAddCategoryResponse.
     */
    private boolean isForNewCat = false;

    public CategoryPermissionWorker(Context context, DocCategorySetup setupModel, LoaderCallbacks<WorkerData> callbacks) {
        super(context, callbacks);
        this.setupModel = setupModel;
    }


    /**
     * Makes a blocking Retrofit call through execute(). Any failure, including a null body, a JSON
     * parse error or a null result, is logged and turned into ART_ERROR as errorResp instead of
     * being thrown.
     */
    private void retrievePerm(){
        DocumentRepoServices service = null;
        DocPermissionResponse responseModel = null;
        HashMap<String, String> dataMap = new HashMap<>(0);
        dataMap.put("treeId", String.valueOf(setupModel.getTreeId()));
        // Editing asks for the parent's permissions, one level up and with the parent category id.
        // Example: editing at level 2 under parent 12 sends lvlIdx "1" and catId "12".
        if (setupModel.isEditCategory()) {
            dataMap.put("lvlIdx", String.valueOf(setupModel.getLvlIdx() - 1));
            dataMap.put("catId", String.valueOf(setupModel.getPCatId()));
        } else {
            dataMap.put("lvlIdx", String.valueOf(setupModel.getLvlIdx()));
            dataMap.put("catId", String.valueOf(setupModel.getCatId()));
        }
        service = DRNetworkAdapter.INSTANCE.createService(context,DocumentRepoServices.class);
        try {
            String response = service.retrievePermission(
                    "category", "retrievePermission", RSPSession.getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken(), dataMap).execute().body();
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.optJSONObject("response");
            // A profiles object without an "AP" key is rebuilt by hand. A profiles object with
            // "AP", or a body with no response profiles, is parsed whole as a
            // DocPermissionResponse.
            if (jsonObject!=null && jsonObject.has("profiles")){
                jsonObject=jsonObject.optJSONObject("profiles");
                if (!jsonObject.has("AP")) {
                    DocPermissionProfiles documentPermissionProfile=new DRGsonFactory(context).getGSONParser().create().fromJson(jsonObject.toString(),DocPermissionProfiles.class);
                    // The map keeps insertion order, so the rebuilt permissions stay in the order
                    // the deserializer returns them. It stays empty when the parsed profile map is
                    // null or empty.
                    HashMap profilePermHashMap = new LinkedHashMap<>(1, 1.0F);
                    if (documentPermissionProfile.getHashMap()!=null && !documentPermissionProfile.getHashMap().isEmpty())
                        profilePermHashMap.putAll(new DocumentDetailsDeserializer(context).
                                getDeserializePermMap(documentPermissionProfile.getHashMap(),isForNewCat));
                    documentPermissionProfile.setHashMap(profilePermHashMap);
                    if (isForNewCat) UploadAddCategoryResponse.getInstance().setPermArray(new ArrayList<>(profilePermHashMap.values()));
                    DocPermissionResponse permissionResponse = new DocPermissionResponse();
                    permissionResponse.setDocPermissionProfiles(documentPermissionProfile);
                    responseModel = permissionResponse;
                }else{
                    responseModel = new DRGsonFactory(context).getGSONParser().create().fromJson(response,DocPermissionResponse.class);
                }
            }else {
                responseModel = new DRGsonFactory(context).getGSONParser().create().fromJson(response,DocPermissionResponse.class);
            }
            if (responseModel!=null){
                workerData.setPermissionResponse(responseModel);
                setOrgData(workerData.getPermissionResponse());
            }else{
                // Sends a null parse result into the same catch block as network and JSON errors.
                throw new Exception("permissionResponse is null");
            }
        }catch(Exception e){
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            workerData.setErrorResp(context.getString(R.string.ART_ERROR));
        }
    }

    /**
     * When all profiles exist, it takes every org level from the manager's map. Otherwise it keeps
     * only the levels whose group level is a key of the org profile map. workerData always
     * receives orgDataList; it is still null when the response or its profiles are null.
     */
    private void setOrgData(DocPermissionResponse permissionResponse){
        if (permissionResponse!=null && permissionResponse.getPermissionProfiles()!=null){
            List<OrgData> manageDocOrgList = null;
            HashMap orgLevelsMap = DocumentRepositoryManager.getInstance().getOrgLvlMap();
            if (permissionResponse.isAllProfileExist()){
                manageDocOrgList = new ArrayList<>(orgLevelsMap.values());
                orgDataList = (ArrayList<OrgData>)manageDocOrgList;
            }else{
                orgDataList  = new ArrayList<>(0);
                HashMap<String, ArrayList<String>> code = permissionResponse.getPermissionProfiles().getOrgProfileMap();
                if (orgLevelsMap!=null && !orgLevelsMap.isEmpty()){
                    for (OrgData orgData : (Collection<OrgData>) orgLevelsMap.values()){
                        if (code.keySet().contains(orgData.getGrpLevel())){
                            orgDataList.add(orgData);
                        }
                    }
                }
            }
        }
        workerData.setOrgDataList(orgDataList);
    }

    /**
     * A subcategory add always fetches, and an edit below level 0 fetches too. An edit at level 0,
     * or a null setup, uses the cached user profile permissions and leaves orgDataList null. A
     * setup that neither adds nor edits leaves the response null. updateSuccess runs in every
     * case, even after a failed fetch.
     */
    @Override
    protected void doWork() {
        workerData = new WorkerData();

        if (setupModel != null) {
            if (setupModel.isAddSubCategory()) {
                isForNewCat = true;
                retrievePerm();
            } else if (setupModel.isEditCategory()) {
                if (setupModel.getLvlIdx() == 0) {
                    DocPermissionResponse response = DocumentRepositoryManager.getInstance().getUserProfilePerm();
                    workerData.setPermissionResponse(response);
                } else {
                    retrievePerm();
                }
            }
        } else {
            DocPermissionResponse response = DocumentRepositoryManager.getInstance().getUserProfilePerm();
            workerData.setPermissionResponse(response);
        }

        updateSuccess(workerData);
    }


    /**
     * A non-null errorResp marks a failed fetch; orgDataList is filled only on the fetch path.
     */
    public class WorkerData{
        ArrayList<OrgData> orgDataList;
        DocPermissionResponse permissionResponse;
        String errorResp;
        public ArrayList<OrgData> getOrgDataList() {
            return orgDataList;
        }
        public DocPermissionResponse getPermissionResponse() {
            return permissionResponse;
        }
        public void setErrorResp(String errorResp) {
            this.errorResp = errorResp;
        }
        public String getErrorResp() {
            return errorResp;
        }
        void setOrgDataList(ArrayList<OrgData> orgDataList) {
            this.orgDataList = orgDataList;
        }
        void setPermissionResponse(DocPermissionResponse permissionResponse) {
            this.permissionResponse = permissionResponse;
        }
    }
}
