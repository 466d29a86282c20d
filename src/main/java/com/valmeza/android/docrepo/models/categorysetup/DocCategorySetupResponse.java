/*
 * Gson reads a reply with a status string and a plain string "response" into this Serializable
 * envelope, plus a list of DocCategorySetup entries. That list can come from the JSON or be set
 * through its setter.
 */
package com.valmeza.android.docrepo.models.categorysetup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DocCategorySetupResponse implements Serializable {

    @SerializedName("response")
    String response;

    @SerializedName("status")
    String status;

    /**
     * No annotation, so Gson falls back to the field name and fills it from a "categorySetups"
     * key; otherwise it stays null until set.
     */
    private List<DocCategorySetup> categorySetups;

    public List<DocCategorySetup> getCategorySetups() {
        return categorySetups;
    }

    public String getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setCategorySetups(List<DocCategorySetup> categorySetups) {
        this.categorySetups = categorySetups;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
