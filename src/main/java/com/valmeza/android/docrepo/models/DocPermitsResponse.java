/*
 * Server response whose "response" array Gson parses into DocPermitsModel rows. getResponse
 * returns that list as stored, or null when the key was absent.
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class DocPermitsResponse extends RSPServerResponse {

    @SerializedName("response")
    private List<DocPermitsModel> permitsModels;

    public List<DocPermitsModel> getResponse() {
        return permitsModels;
    }

    public void setResponse(List<DocPermitsModel> response) {
        permitsModels = response;
    }

}
