/*
 * Gson model for a reply holding a status string and, under "response", a list of
 * DocStoreSelectedModel units; both stay null when their keys are absent.
 */
package com.valmeza.android.docrepo.distribution.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocAttributeUnitsResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("response")
    private List<DocStoreSelectedModel> responseList;


    public final List<DocStoreSelectedModel> getResponseList() {
        return this.responseList;
    }

    public final String getStatus() {
        return status;
    }

}
