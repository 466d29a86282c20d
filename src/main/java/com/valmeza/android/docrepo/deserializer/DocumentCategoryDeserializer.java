/*
 * Parses a category reply whose top-level "response" value is JSON text of groups mapping category
 * IDs to category records. Each record is decoded with a Gson built by DRGsonFactory and then
 * stored through the repository DAO, not attached to the returned object. The returned
 * DocumentCategoryResponse carries only the status and the raw text. Any exception is logged and
 * yields null.
 */
package com.valmeza.android.docrepo.deserializer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentCategoryResponse;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class DocumentCategoryDeserializer implements JsonDeserializer<DocumentCategoryResponse> {
    private static final String TAG = "DocumentCategoryDeserializer";

    private Context context;
    public DocumentCategoryDeserializer(Context context) {
        this.context = context;
    }

    @Override
    public DocumentCategoryResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DocumentCategoryResponse documentCategoryResponse;
        try {
            JSONObject resp = new JSONObject(json.toString());
            documentCategoryResponse = getResponse(resp);
            return documentCategoryResponse;
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return null;
    }

    private DocumentCategoryResponse getResponse(JSONObject jsonObject) {
        DocumentCategoryResponse response = null;
        try {
            // The status must be "OK" in any letter case; otherwise, or when jsonObject is null,
            // nothing is parsed or stored and null is returned.
            if (jsonObject != null && "OK".equalsIgnoreCase(jsonObject.optString("status"))) {
                response = new DocumentCategoryResponse();
                response.setStatus(jsonObject.optString("status"));

                // Unlike the setup reply, the category text sits directly under "response", with
                // no wrapping object.
                String catList = jsonObject.optString("response");
                response.setResponse(catList);
                if (!TextUtils.isEmpty(catList)) {
                    JSONObject jsonObjectNew = new JSONObject(catList);
                    // Group values that are not JSON objects are skipped; inner keys are category
                    // IDs whose values hold the category JSON.
                    Iterator<?> iter = jsonObjectNew.keys();
                    ArrayList<DocumentCategory> categoryList = new ArrayList<>(0);

                    DRGsonFactory DRGsonFactory = new DRGsonFactory(this.context);
                    Gson gson = DRGsonFactory.getGSONParser().create();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        JSONObject idsCatJson = jsonObjectNew.optJSONObject(key);

                        if (idsCatJson != null) {
                            Iterator<?> idSOfCategories = idsCatJson.keys();
                            while (idSOfCategories.hasNext()) {
                                String catID = (String) idSOfCategories.next();
                                String catJsonStr = idsCatJson.optString(catID);
                                DocumentCategory category = gson.fromJson(catJsonStr, DocumentCategory.class);
                                if (category != null) {
                                    // Surround the children list with commas for delimited matching
                                    if (!TextUtils.isEmpty(category.getChildren())) {
                                        // For example, children "4,9" becomes ",4,9,", so a lookup
                                        // for ",4," matches whole IDs only.
                                        category.setChildren("," + category.getChildren() + ",");
                                    }
                                    categoryList.add(category);
                                }
                            }
                        }
                    }

                    // Every category parsed in this call is inserted in one call; an empty list is
                    // still passed when no group holds an object.
                    DRDBFactory.getInstance().getDocumentRepoDao().insertAllCategory(categoryList);
                }
            }
        } catch (Exception e) {
            // A failed database insert also lands here, so the caller gets null even though
            // parsing succeeded.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            response = null;
        }
        return response;
    }
}
