/*
 * Wraps a Gson-parsed "response" object that holds a distribution list and a list of integer
 * execution levels, and exposes both through null-tolerant accessors. The setters write only into
 * an existing wrapper: if no "response" object was parsed they do nothing, and the getters go on
 * returning their fallbacks.
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;
import java.util.List;

public class DocDistributionServerResponse extends RSPServerResponse {

    @SerializedName("response")
    private DocDistributionResponse response;

    private class DocDistributionResponse {

        @SerializedName("distributionList")
        private List<DocDistribution> docDistributionList;

        @SerializedName("executionLevel")
        private List<Integer> executionLevel;

    }

    public List<DocDistribution> getDocDistributionList() {

        // Returns null, not an empty list, when either the wrapper or its list is missing.
        return (response != null && response.docDistributionList != null) ? response.docDistributionList : null;

    }

    public void setDocDistributionList(List<DocDistribution> List)
    {

        if(response!=null) {
            response.docDistributionList = List;
        }

    }

    public void setExecutionLevel(List<Integer> executionLevel)
    {
        if(response!=null)
        {
            response.executionLevel=executionLevel;
        }
    }

    public List<Integer> getExecutionLevel() {
        // Unlike the list getter, this falls back to a new empty list, so callers can iterate
        // without a null check.
        return (response != null && response.executionLevel != null) ? response.executionLevel : new ArrayList<Integer>(0);
    }

}
