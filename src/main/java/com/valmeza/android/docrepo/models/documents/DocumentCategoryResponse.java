package com.valmeza.android.docrepo.models.documents;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.data.DRDBFactory;

import java.util.List;

/**
 * Reply to getCategories. Built by DocumentCategoryDeserializer, which keeps the raw category
 * string in response and stores the parsed categories in the database.
 */
public class DocumentCategoryResponse {

    @SerializedName("response")
    String response;

    @SerializedName("status")
    String status;

    private List<DocumentCategory> categoryArrayList;

    /**
     * The deserializer does not set a list, so the root categories it stored are read back from
     * the database (level 0, ascending, as the local cache is read). Null when there is no
     * response string.
     */
    public List<DocumentCategory> getCategoryArrayList() {
        if (categoryArrayList == null && response != null) {
            categoryArrayList = DRDBFactory.getInstance().getDocumentRepoDao().getCategoryListAscendingOrder(0);
        }
        return categoryArrayList;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
