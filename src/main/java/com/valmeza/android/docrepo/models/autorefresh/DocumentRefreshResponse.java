/*
 * Extends RSPServerResponse with a lastFetchTime value and the refresh payload read from the JSON
 * key "response".
 */
package com.valmeza.android.docrepo.models.autorefresh;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

public class DocumentRefreshResponse extends RSPServerResponse {

    /**
     * A primitive long, so a reply without this key leaves it at 0.
     */
    @SerializedName("lastFetchTime")
    private long lastFetchTime;


    @SerializedName("response")
    private DocumentRefreshModel refreshModel;

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public DocumentRefreshModel getRefreshModel() {
        return refreshModel;
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public void setRefreshModel(DocumentRefreshModel refreshModel) {
        this.refreshModel = refreshModel;
    }
}
