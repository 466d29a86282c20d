/*
 * Server response whose "response" array Gson parses into DocNotificationsModel rows, exposed
 * through a plain getter and setter. The list is null when the key is absent.
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.List;

public class DocNotificationsResponse extends RSPServerResponse {

    @SerializedName("response")
    private List<DocNotificationsModel> mModelList;

    public List<DocNotificationsModel> getModelList() {
        return mModelList;
    }

    public void setModelList(List<DocNotificationsModel> modelList) {
        mModelList = modelList;
    }
}
