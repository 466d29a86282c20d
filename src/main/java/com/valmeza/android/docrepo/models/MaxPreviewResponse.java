/*
 * Gson maps a reply with a status string and a single Boolean response flag into this object.
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class MaxPreviewResponse implements Serializable {
    /**
     * The class has an implicit no-argument constructor, so this false stays when the JSON omits
     * the key; an explicit JSON null still replaces it with null.
     */
    @SerializedName("response")
    private Boolean response = false;
    @SerializedName("status")
    private String status;



    public final Boolean getResponse() {
        return this.response;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setResponse(Boolean response) {
        this.response = response;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
