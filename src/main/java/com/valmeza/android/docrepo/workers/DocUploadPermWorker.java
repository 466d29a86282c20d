/*
 * Loads the permission profiles for a document path on the loader's worker thread. It then narrows
 * the org levels held by DocumentRepositoryManager to those the profiles cover. A caller
 * configures the worker through withFetchProfileParam before it runs. doWork checks that the path,
 * the service path and the query map are all non-empty, then either reports failure with the
 * ART_ERROR string or calls fetchPerm and reports the shared WorkerData. fetchPerm fills that
 * WorkerData in its finally block, so success is reported even when the request or the parsing
 * throws, carrying the field values reached by then.
 */
package com.valmeza.android.docrepo.workers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.deserializer.DocumentDetailsDeserializer;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.models.configdata.ExecutionLevelResp;
import com.valmeza.android.docrepo.models.configdata.OrgData;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionProfiles;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionResponse;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request configuration lives in fields set by the chaining with... methods and read by the fetch
 * methods, so one instance holds one request setup.
 */
public class DocUploadPermWorker extends BaseLoader<DocUploadPermWorker.WorkerData> {
    private String TAG = DocUploadPermWorker.class.getSimpleName();
    /**
     * paramMap is the query map for the execution-level request and fetchProfileParam the one for
     * the permission request; each is passed straight to its service call.
     */
    private HashMap<String, String> paramMap, fetchProfileParam;
    /**
     * Holds the filtered org levels between the parse steps and the finally block; if parsing
     * throws before it is assigned, the finally block passes on whatever it held before, which is
     * null on a first run.
     */
    private ArrayList<OrgData> orgDataList;
    private String path, servicePath;
    /**
     * Created fresh at the start of each doWork and filled only inside the finally blocks of the
     * fetch methods.
     */
    private WorkerData workerData;

    public DocUploadPermWorker(Context context, LoaderCallbacks<WorkerData> loaderCallbacks) {
        super(context, loaderCallbacks);
    }

    private void fetchExecution() {
        DocumentRepoServices service = DRNetworkAdapter.INSTANCE.createService(context,
                DocumentRepoServices.class);
        try {
            Call<String> stringCall = service.fetchExecutionLevel(RSPSession
                            .getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken(), paramMap);
            Response<String> response = stringCall.execute();
            final String resp = response.body();
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.has("status") && "OK".equalsIgnoreCase(
                    jsonObject.getString("status")) &&
                    jsonObject.has("response")) {
                ExecutionLevelResp executionLevelResp = new DRGsonFactory(context)
                        .getGSONParser().create().fromJson(resp, new TypeToken<ExecutionLevelResp>() {
                        }.getType());
                if (executionLevelResp != null) {
                    if (executionLevelResp.getResponse() != null
                            && !executionLevelResp.getResponse().isEmpty()) {
                        // "0" as first entry selects every org level
                        if (!"0".equalsIgnoreCase(executionLevelResp.getResponse().get(0))) {
                            orgDataList = new ArrayList<>(0);
                            HashMap<String, OrgData> orgDataHashMap = DocumentRepositoryManager
                                    .getInstance().getOrgLvlMap();
                            ArrayList<OrgData> orgDataLevelList =
                                    new ArrayList<>(orgDataHashMap.values());
                            for (OrgData orgData : orgDataLevelList) {
                                if (executionLevelResp.getResponse().contains(
                                        orgData.getGrpId()))
                                    orgDataList.add(orgData);
                            }
                        } else
                            orgDataList = new ArrayList<>(
                                    DocumentRepositoryManager.getInstance().getOrgLvlMap().values());
                    } else {
                        orgDataList = new ArrayList<>(0);
                    }
                }
            } else {
                throw new Exception("Error");
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        } finally {
            workerData.setOrgDataList(orgDataList);
        }
    }

    /**
     * Requests the profiles for path and servicePath with the session's domain id and auth token,
     * turns the JSON body into a DocPermissionResponse in one of three ways, and derives
     * orgDataList from it. The call uses execute, which blocks, so this must stay on the loader's
     * worker thread.
     */
    private void fetchPerm() {
        DocumentRepoServices service = DRNetworkAdapter.INSTANCE.createService(context,
                DocumentRepoServices.class);
        DocPermissionResponse docPermissionResponse = null;
        try {
            Call<String> call = service.retrievePermission(path, servicePath,
                    RSPSession
                            .getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken(),
                    fetchProfileParam);
            Response<String> stringResponse = call.execute();
            String response = stringResponse.body();
            // Read once before parsing: when a new-document upload is in progress, the
            // deserializer builds the profiles for a new document and the final permissions are
            // also copied into the upload singleton.
            boolean forNewDocument = UploadDocumentResponse.getInstance() != null
                    && UploadDocumentResponse.getInstance().forNewDoc();
            // optJSONObject gives null when the top-level object has no "response" object, which
            // sends parsing to the whole-body branch further down.
            JSONObject jsonResponse = new JSONObject(response).optJSONObject("response");
            if (jsonResponse != null && jsonResponse.has("profiles")) {
                JSONObject profileObject = jsonResponse.optJSONObject("profiles");
                // With "AP" present the whole response is parsed as is
                if (profileObject.has("AP"))
                    docPermissionResponse = new DRGsonFactory(context).getGSONParser().create().fromJson(response, DocPermissionResponse.class);
                else {
                    // Without "AP" only the profiles object is parsed, each entry is rebuilt by
                    // DocumentDetailsDeserializer, and the result is wrapped in a newly built
                    // DocPermissionResponse.
                    DocPermissionProfiles docPermissionProfiles = new DRGsonFactory(context).getGSONParser().create().fromJson(profileObject.toString(), DocPermissionProfiles.class);
                    // Insertion-ordered, so permissions keep the order in which the deserializer's
                    // map yields them, which is also the order copied into the upload's permission
                    // list.
                    HashMap<String, DocumentPermission> permissionMap = new LinkedHashMap<>(1, 1f);
                    if (docPermissionProfiles.getHashMap() != null &&
                            !docPermissionProfiles.getHashMap().isEmpty()) {
                        DocumentDetailsDeserializer documentDetailsDeserializer =
                                new DocumentDetailsDeserializer(context);
                        permissionMap.putAll(documentDetailsDeserializer.getDeserializePermMap(docPermissionProfiles.getHashMap(), forNewDocument));

                    }
                    // The parsed map is replaced even when it was null or empty, leaving an empty
                    // map rather than null.
                    docPermissionProfiles.setHashMap(permissionMap);
                    DocPermissionResponse response1 = new DocPermissionResponse();

                    // forNewDocument is only true when the singleton existed, so getInstance is
                    // non-null here.
                    if (forNewDocument)
                        UploadDocumentResponse.getInstance().setPermArray(new ArrayList<>(permissionMap.values()));
                    response1.setDocPermissionProfiles(docPermissionProfiles);
                    docPermissionResponse = response1;
                }
            } else {
                // With no "response" object or no "profiles" key, the whole body is handed to
                // Gson.
                docPermissionResponse = new DRGsonFactory(context).getGSONParser().create().fromJson(response, DocPermissionResponse.class);

            }
            // If neither parse produced profiles, orgDataList keeps its previous value.
            if (docPermissionResponse != null &&
                    docPermissionResponse.getPermissionProfiles() != null) {
                ArrayList<OrgData> orgDataLevelList =
                        new ArrayList<>(DocumentRepositoryManager.getInstance().getOrgLvlMap()
                                .values());
                // When every profile applies, all known org levels are kept. Otherwise a level is
                // kept only if its group level is a key of the profile map: levels with group
                // levels A and B, checked against a map keyed only by B, keep just the second.
                if (docPermissionResponse.isAllProfileExist()) {
                    orgDataList = new ArrayList<>(orgDataLevelList);
                } else {
                    orgDataList = new ArrayList<>(0);
                    HashMap<String, ArrayList<String>> orgLevelMap = docPermissionResponse
                            .getPermissionProfiles().getOrgProfileMap();
                    for (OrgData orgData : orgDataLevelList) {
                        if (orgLevelMap.keySet().contains(orgData.getGrpLevel()))
                            orgDataList.add(orgData);
                    }
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        } finally {
            // Both values are stored even after an exception, so a caller sees a null permission
            // response when the request or parsing failed before it was assigned.
            workerData.setOrgDataList(orgDataList);
            workerData.setPermissionResponse(docPermissionResponse);
        }
    }

    @Override
    protected void doWork() {
        workerData = new WorkerData();
        // All three request inputs must be present, and an empty map counts as missing, so
        // withFetchProfileParam must be called with real values before the loader runs.
        if (fetchProfileParam == null || fetchProfileParam.isEmpty() ||
                TextUtils.isEmpty(path) || TextUtils.isEmpty(servicePath))
            updateFailed(context.getString(R.string.ART_ERROR));
        else {
            fetchPerm();
            // Reported as success whatever fetchPerm managed to fill in, so callers have to check
            // the WorkerData fields for null.
            updateSuccess(workerData);
        }
    }

    /**
     * Returns this so configuration calls can be chained before the loader starts.
     */
    public DocUploadPermWorker withExecutionLevelParam(HashMap<String, String> param) {
        this.paramMap = param;
        return this;
    }

    /**
     * Sets the three values doWork requires; leaving any of them empty makes doWork fail without a
     * network call.
     */
    public DocUploadPermWorker withFetchProfileParam(String path, String servicePath,
                                                     HashMap<String, String> fetchProfileParam) {
        this.path = path;
        this.servicePath = servicePath;
        this.fetchProfileParam = fetchProfileParam;
        return this;
    }

    /**
     * Inner result holder. Its setters are package-private, so only code in this package fills it,
     * and both getters may return null.
     */
    public class WorkerData {

        ArrayList<OrgData> orgDataList;
        DocPermissionResponse permissionResponse;

        public ArrayList<OrgData> getOrgDataList() {
            return orgDataList;
        }

        public DocPermissionResponse getPermissionResponse() {
            return permissionResponse;
        }

        void setOrgDataList(ArrayList<OrgData> dataList) {
            this.orgDataList = dataList;
        }

        void setPermissionResponse(DocPermissionResponse response) {
            this.permissionResponse = response;
        }
    }
}
