/*
 * Decodes a document list reply by letting Gson map the whole object, then filling the document
 * models by looking up each ID from the content list in the "docMap" object. The models follow the
 * content-list order, and IDs with no entry are dropped. After parsing, the first reply seen while
 * GlobalData lacks the "D117" key records its last fetch time and starts the periodic refresh job.
 * deserialize passes its work to getResponse and turns any exception into a logged null.
 */
package com.valmeza.android.docrepo.deserializer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.docrepo.jobs.DocRefreshJob;
import com.valmeza.android.docrepo.models.documentdetails.DocumentModelResponse;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentResponse;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class DocumentModelDeserializer implements JsonDeserializer<DocumentModelResponse> {
    private static final String TAG = "DocumentModelDeserializer";

    private boolean enableDBTrans;
    /**
     * Used only to build the Gson parser through DRGsonFactory.
     */
    Context context;

    /**
     * Defaults enableDBTrans to true.
     */
    public DocumentModelDeserializer(Context context) {
        this(context, true);
    }

    public DocumentModelDeserializer(Context context, boolean enableDBTrans) {
        this.context = context;
        this.enableDBTrans = enableDBTrans;
    }

    @Override
    public DocumentModelResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DocumentModelResponse stavResp;
        try {
            JSONObject resp = new JSONObject(json.toString());
            stavResp = getResponse(resp);

            return stavResp;
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        return null;
    }



    public DocumentModelResponse getResponse(JSONObject jsonObject) {
        DocumentModelResponse response = null;
        try {
            if (jsonObject != null && "OK".equalsIgnoreCase(jsonObject.optString("status"))) {
                DRGsonFactory DRGsonFactory = new DRGsonFactory(this.context);
                Gson gson = DRGsonFactory.getGSONParser().create();
                // Gson maps the full reply first; the models list is filled separately below from
                // the raw docMap.
                response = gson.fromJson(jsonObject.toString(), DocumentModelResponse.class);
                if (response != null && response.getDocumentResponse() != null) {
                    JSONObject jsonResp = jsonObject.optJSONObject("response");
                    if (jsonResp != null) {
                        JSONObject docMap = jsonResp.optJSONObject("docMap");
                        if (docMap != null) {
                            DocumentResponse documentResponse = response.getDocumentResponse();
                            if (documentResponse.getContentList() != null && !documentResponse.getContentList().isEmpty()) {
                                ArrayList<DocumentModel> modelResponseArrayList = new ArrayList<>(0);
                                // For example, contentList [12, 5] reads docMap entries "12" then
                                // "5"; a missing key yields an empty string, which Gson decodes to
                                // null, so that ID is skipped.
                                for (Integer item : documentResponse.getContentList()) {
                                    DocumentModel documentModel = gson.fromJson(docMap.optString(String.valueOf(item.intValue())), DocumentModel.class);
                                    if (documentModel != null) {
                                        modelResponseArrayList.add(documentModel);
                                    }
                                }
                                // Models are replaced only when both docMap and a non-empty
                                // content list are present; otherwise they stay as Gson mapped
                                // them.
                                response.getDocumentResponse().setModels(modelResponseArrayList);
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
            // Unlike the other deserializers, response is not reset here, so an object Gson
            // already mapped is still returned and can start the refresh below.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        // On the first load, store the fetch time and start the periodic refresh
        if (response != null && !GlobalData.getInstance().containsKey("D117")) {
            // This step sits outside the try, so a failure here reaches deserialize, which logs it
            // and returns null; once the key exists, later calls skip it.
            GlobalData.getInstance().setString("D117", String.valueOf(response.getLastFetchTime()));
            DocRefreshJob.StartRefresh(false);
        }
        return response;
    }
}
