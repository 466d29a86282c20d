/*
 * Gson model for a reply whose "response" array becomes a list of DocumentVersion, null when the
 * key is absent; the getter returns the stored list, not a copy.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class DocumentVersionResponse extends RSPServerResponse {

    @SerializedName("response")
    private
    ArrayList<DocumentVersion> response;

    public ArrayList<DocumentVersion> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<DocumentVersion> response) {
        this.response = response;
    }
}
