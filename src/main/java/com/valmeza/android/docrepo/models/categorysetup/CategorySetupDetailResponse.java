/*
 * Read-only Gson envelope for one category: a status string and a single DocCategorySetup under
 * "response", in package-access fields with no setters.
 */
package com.valmeza.android.docrepo.models.categorysetup;

import com.google.gson.annotations.SerializedName;

public class CategorySetupDetailResponse {

    @SerializedName("response")
    DocCategorySetup response;

    @SerializedName("status")
    String status;

    public DocCategorySetup getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
