package com.valmeza.android.docrepo.models.docUploading;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a chunk-upload post (postChunkUpload). Only the top-level status is read.
 */
public class PostChunkUploadResponseModel {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
