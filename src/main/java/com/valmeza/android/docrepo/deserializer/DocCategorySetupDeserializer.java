/*
 * Turns a Gson JSON element into a DocCategorySetupResponse by re-reading it with org.json,
 * checking the status and decoding each nested category record with a Gson built by DRGsonFactory.
 * deserialize hands the work to parseResp, and both log any exception and return null. The
 * "catList" value under "response" is read as JSON text holding groups, and each group maps
 * category IDs to category records.
 */
package com.valmeza.android.docrepo.deserializer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetupResponse;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class DocCategorySetupDeserializer implements JsonDeserializer<DocCategorySetupResponse> {

    private final static String TAG = "DocCategorySetupDeserializer";
    private Context context;

    public DocCategorySetupDeserializer(Context context) {
        this.context = context;
    }

    @Override
    public DocCategorySetupResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Re-serializes the Gson tree so org.json can walk it; a parse failure is caught
            // below, so Gson gets null rather than a JsonParseException.
            JSONObject resp = new JSONObject(json.toString());
            return parseResp(resp);

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return null;
    }

    private DocCategorySetupResponse parseResp(JSONObject res) {
        DocCategorySetupResponse stavResp = null;

        try {
            // The status must be "OK" in any letter case; otherwise, or when res is null, the
            // method returns null.
            if (res != null && "OK".equalsIgnoreCase(res.optString("status"))) {
                stavResp = new DocCategorySetupResponse();
                stavResp.setStatus(res.optString("status"));

                JSONObject response = res.optJSONObject("response");
                String catList = response.optString("catList");
                // The raw catList text is stored even when it is empty, and in that case no
                // category list is set.
                stavResp.setResponse(catList);
                if (!TextUtils.isEmpty(catList)) {
                    JSONObject jsonObjectNew = new JSONObject(catList);
                    // Outer keys name groups; a group whose value is not a JSON object is skipped,
                    // and each inner key is a category ID whose value is the category's JSON.
                    Iterator<?> iter = jsonObjectNew.keys();
                    ArrayList<DocCategorySetup> categoryList = new ArrayList<>(0);

                    DRGsonFactory DRGsonFactory = new DRGsonFactory(this.context);
                    // One Gson instance is built per call and reused for every category entry.
                    Gson gson = DRGsonFactory.getGSONParser().create();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        JSONObject idsCatJson = jsonObjectNew.optJSONObject(key);

                        if (idsCatJson != null) {
                            Iterator<?> idSOfCategories = idsCatJson.keys();
                            while (idSOfCategories.hasNext()) {
                                String catID = (String) idSOfCategories.next();
                                String catJsonStr = idsCatJson.optString(catID);
                                DocCategorySetup category = gson.fromJson(catJsonStr, DocCategorySetup.class);
                                if (category != null) {
                                    // Surround the sub category list with commas for delimited matching
                                    if (!TextUtils.isEmpty(category.getSubCat())) {
                                        // For example, subCat "3,7" becomes ",3,7,", so a search
                                        // for ",3," matches whole IDs only and not part of "13".
                                        category.setSubCat("," + category.getSubCat() + ",");
                                    }
                                    categoryList.add(category);
                                }
                            }
                        }
                    }
                    stavResp.setCategorySetups(categoryList);
                }
            }
        } catch (Exception e) {
            // A failure anywhere, including partway through the loop, throws away the partly built
            // response.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            stavResp = null;
        }

        return stavResp;
    }
}
