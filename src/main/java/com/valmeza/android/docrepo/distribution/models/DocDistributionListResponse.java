/*
 * Gson model for a reply holding a status string and, under "response", a list of
 * DocDistributionListModels entries; both stay null when their keys are absent.
 */
package com.valmeza.android.docrepo.distribution.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DocDistributionListResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("response")
    private List<DocDistributionListModels> responseList;


    public final List<DocDistributionListModels> getResponseList() {
        return this.responseList;
    }

    public final String getStatus() {
        return status;
    }

}
