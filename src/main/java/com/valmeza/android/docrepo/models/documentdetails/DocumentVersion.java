package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.z.c_2;

import java.io.Serializable;

public class DocumentVersion implements Serializable {

    @c_2("versionDescription")
    private String versionDescription;
    @c_2("uploadedBy")
    private String uploadedBy;
    @c_2("uploadDate")
    private String uploadDate;
    /**
     * A primitive, so it is never null, unlike the boxed size in DocumentSetupModel.
     */
    @c_2("fileSize")
    private double fileSize;
    @c_2("fileName")
    private String fileName;
    @c_2("fileVersion")
    private int fileVersion;
    @c_2("fileType")
    private String fileType;
    @c_2("fileKey")
    private int fileKey;
    @c_2("docAccessKey")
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

    /**
     * Outputs only fileKey and fileVersion, under their own keys. For example, fileKey 12 and
     * fileVersion 3 give {"FILE_KEY":12,"FILE_VERSION":3}.
     */
    @Override
    public String toString() {
        return String.format("{\"FILE_KEY\":%s,\"FILE_VERSION\":%s}", fileKey, fileVersion);
    }
}
