package com.valmeza.android.utils.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of a server reply: {"status":"OK"|"ER","response":…,"errorMsg":…}. Subclasses declare
 * their own "response" field with its type.
 */
public class RSPServerResponse implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("errorMsg")
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
