/*
 * Gson maps one file record into this Serializable holder: a data payload, a display name, a file
 * key, a file name, a type and an upload path, all kept as plain strings with no parsing or checks
 * here.
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class QdocsFileInfo implements Serializable {


    /**
     * Kept exactly as received; nothing in this class decodes or checks it.
     */
    @SerializedName("data")
    private String data;

    /**
     * The JSON key is "linkName", not "displayName". Renaming the field leaves the mapping
     * unchanged, but editing the annotation breaks it.
     */
    @SerializedName("linkName")
    private String displayName;

    @SerializedName("fileKey")
    private String fileKey;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("type")
    private String type;

    @SerializedName("uploadPath")
    private String uploadPath;

    public final String getData() {
        return this.data;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUploadPath() {
        return this.uploadPath;
    }


    public final void setData(String data) {
        this.data = data;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
