package com.valmeza.android.docrepo.models;

import com.google.gson.z.c_2;

import java.io.Serializable;

public final class MaxPreviewResponse implements Serializable {
    @c_2("response")
    private Boolean response = false;
    @c_2("status")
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
