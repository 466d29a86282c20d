/*
 * Serializable holder for a document reply: the "response" object is read into a DocumentResponse,
 * alongside a status string and lastFetchTime. Unlike the other replies here it does not extend
 * RSPServerResponse, and its setters let code fill all three fields by hand.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.documents.DocumentResponse;

import java.io.Serializable;

public class DocumentModelResponse implements Serializable {


    public DocumentResponse getDocumentResponse() {
        return documentResponse;
    }

    public void setDocumentResponse(DocumentResponse documentResponse) {
        this.documentResponse = documentResponse;
    }

    public long getLastFetchTime() {
        return lastFetchTime;
    }

    public void setLastFetchTime(long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("response")
    DocumentResponse documentResponse;

    /**
     * A primitive long, so it reads as 0 when the key is absent.
     */
    @SerializedName("lastFetchTime")
    long lastFetchTime;

    @SerializedName("status")
    String status;
}
