/*
 * Holds a server reply to a chunk upload: a status string and a response object carrying the chunk
 * upload status, parsed by Gson from the serialized names.
 */
package com.valmeza.android.docrepo.models.docUploading;

import com.google.gson.annotations.SerializedName;

public class RecievePayLoadResponseModel {
    @SerializedName("response")
    private RecievePayLoadResponse response;
    @SerializedName("status")
    private String status;

    /**
     * Null when the reply JSON had no response object, so check it before reading the chunk upload
     * status.
     */
    public RecievePayLoadResponse getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(RecievePayLoadResponse response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This is a non-static inner class filled by Gson along with the outer reply. Its status
     * string is null when the JSON omitted it.
     */
    public class RecievePayLoadResponse {
        @SerializedName("chunkUploadStatus")
        private String chunkUploadStatus;

        public String getChunkUploadStatus() {
            return chunkUploadStatus;
        }

        public void setChunkUploadStatus(String chunkUploadStatus) {
            this.chunkUploadStatus = chunkUploadStatus;
        }
    }
}
