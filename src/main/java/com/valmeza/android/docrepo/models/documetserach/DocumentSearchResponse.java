/*
 * Gson-mapped server reply whose "response" array becomes the list of DocumentSearchModel hits;
 * getResponseList returns that list, or null when the key is absent.
 */
package com.valmeza.android.docrepo.models.documetserach;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class DocumentSearchResponse extends RSPServerResponse {

    @SerializedName("response")
    private List<DocumentSearchModel> response;

    public List<DocumentSearchModel> getResponseList() {
        return response;
    }
}
