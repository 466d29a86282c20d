package com.valmeza.android.docrepo.workers;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.docuploading.DocumentUploadModel;
import com.valmeza.android.docrepo.docuploading.FileUploadService;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * A Class that defines the logic of uploading response on server
 * Can Perform both Copying and uploading the response.
 */
public class UploadResponseWorker extends BaseLoader<String> {
    private static final String TAG = UploadResponseWorker.class.getSimpleName();

    // Differentiate between add and update scenarios
    private final boolean forUpdate;
    // Holder of the document data to upload or copy
    private UploadDocumentResponse documentResponse;
    // Document Details with all the attributes
    private DocumentDetailsResponse.DocumentDetail documentDetail;

    /**
     * forUpdate only affects the non-copy path: it picks the update or add endpoint and is stored
     * with any recorded upload.
     */
    public UploadResponseWorker(Context context, UploadDocumentResponse documentResponse, DocumentDetailsResponse.DocumentDetail documentDetail, boolean forUpdate, LoaderCallbacks<String> callback) {
        super(context, callback);
        this.documentResponse = documentResponse;
        this.documentDetail = documentDetail;
        this.forUpdate = forUpdate;
    }

    /**
     * Copies an existing document through the copy API without sending file content. If the last
     * navigation model is neither a category nor a document, srcCat and srcDir are left out of the
     * request.
     */
    private void uploadCopyResponse() {
        DocumentRepoServices service = DRNetworkAdapter.INSTANCE.createService(context, DocumentRepoServices.class);
        //Build metaData for the copy Document Api.
        DocumentNavigatorModel sourceModel = RSPDocument.getLastNavigationModel();
        HashMap<String, String> uploadProps = new HashMap<>(0);

        // A category source has no source document, so -1 is sent as srcDir.
        if (sourceModel.isCategory()) {
            uploadProps.put("srcCat", String.valueOf(sourceModel.getCategory().getId()));
            uploadProps.put("srcDir", String.valueOf(-1));
        } else if (sourceModel.isDocument()) {
            //Pick Category id and document id of the source.
            DocumentModel documentModel = sourceModel.getDocument();
            uploadProps.put("srcCat", String.valueOf(documentModel.getCatId()));
            uploadProps.put("srcDir", String.valueOf(documentModel.getId()));
        }
        // Associate Document id and the destination.
        // -1 is passed when no destination folder is selected
        uploadProps.put("docId", String.valueOf(documentResponse.getDocId()));
        uploadProps.put("name", documentResponse.getFileName());
        uploadProps.put("description", documentResponse.getFileDesc());
        uploadProps.put("desCat", String.valueOf(documentResponse.getCategoryOption().getId()));
        uploadProps.put("desDir",
                documentResponse.getFolderOption() != null ?
                        String.valueOf(documentResponse.getFolderOption().getId()) : String.valueOf(-1));
        uploadProps.put("permission", documentResponse.getPermissionSerializeMap(context, ""));

        try {
            //Receive response
            String serverResponse = service.copyDocument(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(), uploadProps).execute().body();
            // An empty body, a network error and a parse error all end in the catch block, which
            // shows the generic ART_ERROR message.
            if (TextUtils.isEmpty(serverResponse))
                throw new Exception();
            RflxLoggerUtil.INSTANCE.d(TAG, serverResponse);
            //Parse Server response into JSON Object
            JSONObject jsonObject = new JSONObject(serverResponse);
            //If the response is successful, display message <FILE_COPY_SUCCESSS>.
            if ("OK".equals(jsonObject.getString("status"))) {
                updateSuccess(context.getString(R.string.FILE_COPY_SUCCESSS));
            } else {
                // On any status other than OK, the server's own response text is shown to the
                // user.
                updateFailed(jsonObject.getString("response"));
            }
        } catch (Exception exp) {
            //If Server error occurs display message <ART_ERROR>.
            updateFailed(context.getString(R.string.ART_ERROR));
            RflxLoggerUtil.INSTANCE.logException(TAG, exp);
        }
    }

    /**
     * Builds the add or update request. A file that is too large fails at once. A large file is
     * queued for FileUploadService. Anything else is sent here.
     */
    private void uploadResponse() {
        //Decide the write api by using the boolean forUpdate
        String apiName = forUpdate ? String.format("service/document/%s", "update") : String.format("service/document/%s", "add");

        HashMap<String, String> postParams = new HashMap<>(0);
        //Collect the list of request Assets
        HashMap<String, File> attachmentParameters = new HashMap<>(0);
        //Collect all the provided parameters in the ParamMap of Document response
        try {
            // A failure here is logged and reported, and the request is not sent with
            // whatever getParamMap filled in before it threw.
            documentResponse.getParamMap(context, postParams, attachmentParameters);
        } catch (Exception exp) {
            RflxLoggerUtil.INSTANCE.logException(TAG, exp);
            updateFailed(context.getString(R.string.ART_ERROR));
            return;
        }
        // populate default parameters
        postParams.put("authToken", RSPSession.getInstance().getAuthToken());
        // authToken and domainId are written after getParamMap, so they replace any same-named
        // keys it set.
        postParams.put("domainId", RSPSession.getInstance().getDomainId());
        DocumentNavigatorModel lastNavigationModel = RSPDocument.getLastNavigationModel();
        if (lastNavigationModel != null) {
            // Add param parentDocId if navigator is a document
            if (lastNavigationModel.isDocument()) {
                postParams.put("parentDocId", String.valueOf(lastNavigationModel.getId()));
            }
            // Add param catId for add document api
            if (!forUpdate) {
                //Create a new list for maintaining the hierarchy
                ArrayList<BaseDocument> pickedHierarchy = new ArrayList<>(0);
                //Add last navigator item either document or a category
                BaseDocument hierarchyCheck = lastNavigationModel.isDocument() ? lastNavigationModel.getDocument() : lastNavigationModel.getCategory();
                pickedHierarchy.add(hierarchyCheck);
                //The parameter adds the possible parents to the list
                RSPDocument.getHierarchy(pickedHierarchy, hierarchyCheck);
                //The hierarchy is collected in reverse direction we need root to child hierarchy,thus reverse the list
                Collections.reverse(pickedHierarchy);
                //Prepare the reference id and path of each item in the hierarchy, to be passed on to the server
                StringBuilder categoryIds = new StringBuilder(0);
                StringBuilder categoryPath = new StringBuilder(0);
                // Every entry ends with a slash, including the last. For example, ids ordered 1,
                // 3, 7 give refPath "1/3/7/", and path is built the same way from names.
                for (BaseDocument category : pickedHierarchy) {
                    categoryIds.append(category.getId()).append("/");
                    categoryPath.append(category.getName()).append("/");
                }
                //set up the post parameters once again
                postParams.put("catId", String.valueOf(lastNavigationModel.getId()));
                // if it's a document then set parent category id
                if (lastNavigationModel.isDocument())
                    postParams.put("catId", String.valueOf(lastNavigationModel.getCatId()));
                //And the reference path values
                postParams.put("refPath", categoryIds.toString());
                postParams.put("path", categoryPath.toString());
            }
        }
        // if set property exist then update the all property values
        if (documentDetail != null && documentDetail.getSetupModel() != null) {
            //Now place the essential documentSetup model properties into postParams to be read from source
            DocumentSetupModel setupModel = documentDetail.getSetupModel();
            // When a setup model exists, its stored values replace same-named keys collected
            // earlier.
            postParams.put("docAccessKey", String.valueOf(setupModel.getDocAccessKey()));
            // Empty or null lockedBy and createdBy are sent as empty strings, so these keys are
            // always present. An empty status is left out instead.
            if (!TextUtils.isEmpty(setupModel.getLockedBy()))
                postParams.put("lockedBy", setupModel.getLockedBy());
            else
                postParams.put("lockedBy", "");
            // This replaces the catId taken from the navigator, so the document's own category
            // wins.
            postParams.put("catId", String.valueOf(documentDetail.getSetupModel().getCatId()));
            if (!TextUtils.isEmpty(setupModel.getCreatedBy()))
                postParams.put("createdBy", setupModel.getCreatedBy());
            else
                postParams.put("createdBy", "");
            postParams.put("size", String.valueOf(setupModel.getSize()));
            postParams.put("docId", String.valueOf(setupModel.getDocId()));
            if (!TextUtils.isEmpty(setupModel.getStatus()))
                postParams.put("status", String.valueOf(setupModel.getStatus()));
            // Attributes are sent as Gson JSON, and only when the map is non-empty.
            if (setupModel.getAttributesMap() != null && !setupModel.getAttributesMap().isEmpty()) {
                postParams.put("attributes", new DRGsonFactory(context).getGSONParser().create().toJson(setupModel.getAttributesMap()));
            }
            // Add extension of existing document if there is no extension property created in attributes property list
            if (TextUtils.isEmpty(postParams.get("docExt")) && !TextUtils.isEmpty(setupModel.getExt())) {
                // A docExt already supplied by getParamMap takes precedence. The stored extension
                // is only a fallback.
                postParams.put("docExt", setupModel.getExt());
            }
        }
        File file = attachmentParameters.get("fileData");
        // Size is counted in whole megabytes and truncated, so 10,485,759 bytes counts as 9. A
        // size at or above the D12117 limit is rejected. A size at or above D12115 but below
        // D12117 is queued. Anything smaller is sent now.
        if (file != null) {
            // Check the file size (in MB) against the allowed file size from global data
            long filesize = file.getAbsoluteFile().length() / (1024 * 1024);
            // If the file Size exceeds the limitation setup in Global data display a message
            if (Integer.parseInt(String.valueOf(filesize)) >= GlobalData.getInstance().getInt("D12117")) {
                updateFailed("Select File less than " + GlobalData.getInstance().getInt("D12117") + " MB");
                return;
            } else if (!attachmentParameters.containsKey("fileData") || Integer.parseInt(String.valueOf(filesize)) >= GlobalData.getInstance().getInt("D12115")) {
                // Large files are queued and uploaded by the background service
                DocumentUploadModel documentUploadModel = new DocumentUploadModel();
                // The request params are stored with the file path before FileUploadService is
                // notified. Success is reported once the record is saved, not when the upload
                // finishes.
                documentUploadModel = documentUploadModel.addInstance(file.getPath(), postParams, forUpdate);
                DRDBFactory.getInstance().getDocumentUploadDao().insert(documentUploadModel);
                FileUploadService.addFileUpload(context);
                // Return Document upload process initialization.
                updateSuccess("Document Upload process started");
                return;
            } else {
                // Smaller files are recorded with status 1 and uploaded directly below
                DocumentUploadModel documentUploadModel = new DocumentUploadModel();
                // The direct path is also recorded, with status 1, before the synchronous upload
                // below.
                documentUploadModel = documentUploadModel.addInstance(file.getPath(), postParams, forUpdate);
                documentUploadModel.setStatus(1);
                DRDBFactory.getInstance().getDocumentUploadDao().insert(documentUploadModel);
            }
        }
        // This is also reached with no fileData, in which case only the form fields are posted.
        uploadResponseUtility(apiName, attachmentParameters, postParams);
    }

    /**
     * Performs a blocking multipart request and reports exactly one of updateSuccess or
     * updateFailed.
     */
    private void uploadResponseUtility(String apiName, HashMap<String, File> attachmentParameters, HashMap<String, String> postParams) {
        try {
            //Receive response
            Response<String> response = DRNetworkAdapter.INSTANCE.synchronousMultipartRequest(context, apiName, attachmentParameters, postParams);
            // A null response and code 600 are both treated as failures and reported with the
            // generic error.
            if (response == null || response.code() == 600)
                throw new Exception();
            String serverResponse = response.body();
            if (TextUtils.isEmpty(serverResponse))
                throw new Exception();
            RflxLoggerUtil.INSTANCE.d(TAG, serverResponse);
            //Parse Server response into JSON Object
            JSONObject jsonObject = new JSONObject(serverResponse);
            //If the response is successful, display message <SAVED_SUCCESSFULLY> OK.
            if ("OK".equals(jsonObject.getString("status"))) {
                updateSuccess(context.getString(R.string.SAVED_SUCCESSFULLY));
            } else {
                updateFailed(jsonObject.getString("response"));
            }
        } catch (Exception exp) {
            //If Server error occurs display message <ART_ERROR>.
            updateFailed(context.getString(R.string.ART_ERROR));
            RflxLoggerUtil.INSTANCE.logException(TAG, exp);
        }
    }

    @Override
    protected void doWork() {
        // In copy mode, no file is uploaded, and forUpdate and documentDetail are not used.
        if (documentResponse.isForCopy())
            uploadCopyResponse();
        else
            uploadResponse();
    }
}
