/*
 * Plain final holder of a status string and a response string, with a getter and setter for each
 * and no other logic.
 */
package com.valmeza.android.docrepo.models.permissionmodel;

public final class DocSortPerspectiveResponse {
    private String response;
    private String status;

    public final String getResponse() {
        return response;
    }

    public final String getStatus() {
        return status;
    }

    public final void setResponse(String response) {
        this.response = response;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
