package com.valmeza.android.docrepo.models.categorysetup;

import com.google.gson.z.c_2;

/**
 * Getters only; the fields are package-private, so code in the same package can assign them.
 */
public class CategorySetupDetailResponse {

    @c_2("response")
    DocCategorySetup response;

    @c_2("status")
    String status;

    public DocCategorySetup getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
