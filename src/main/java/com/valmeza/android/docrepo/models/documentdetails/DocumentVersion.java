/*
 * Gson model for one stored version of a document file, holding its upload details, size, name,
 * version number, type, key and access key. Only getters are defined, so the fields get their
 * values only through deserialization. toString emits a small JSON object made of the file key and
 * version.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentVersion implements Serializable {

    @SerializedName("versionDescription")
    private String versionDescription;
    @SerializedName("uploadedBy")
    private String uploadedBy;
    @SerializedName("uploadDate")
    private String uploadDate;
    @SerializedName("fileSize")
    private double fileSize;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("fileVersion")
    private int fileVersion;
    @SerializedName("fileType")
    private String fileType;
    @SerializedName("fileKey")
    private int fileKey;
    @SerializedName("docAccessKey")
    private String docAccessKey;

    public String getDocAccessKey() {
        return docAccessKey;
    }

    public int getFileKey() {
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public double getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    @Override
    public String toString() {
        // Builds the JSON by hand with unquoted numbers; for example, fileKey 12 and fileVersion 3
        // give {"FILE_KEY":12,"FILE_VERSION":3}, and any code that reads this text as JSON depends
        // on this exact shape.
        return String.format("{\"FILE_KEY\":%s,\"FILE_VERSION\":%s}", fileKey, fileVersion);
    }
}
