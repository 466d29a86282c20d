/*
 * Wraps a status string and the profile container from a permission response, with null-tolerant
 * accessors on top of it. The getters check that the container and its maps exist, so callers get
 * false or an empty map instead of a null, and setPermissionHashMap creates the container on
 * demand. getAllProfileModel builds a synthetic "all profiles" entry whose name comes from app
 * resources, not from the response.
 */
package com.valmeza.android.docrepo.models.permissionmodel;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;

import java.io.Serializable;
import java.util.HashMap;

public class DocPermissionResponse implements Serializable {

    @SerializedName("status")
    private String status;
    @SerializedName(value = "response")
    public DocPermissionProfiles docPermissionProfiles;

    /**
     * True only when the container and its permission map both exist and the map holds at least
     * one entry.
     */
    public boolean allowToNewAddProfile() {
        return docPermissionProfiles != null && docPermissionProfiles.getHashMap() != null && !docPermissionProfiles.getHashMap().isEmpty();
    }

    /**
     * The built entry has id "AP", org level "0" and dept id "-1", so its toString key is
     * "0|AP|-1". Its empty dept name keeps getName from appending a department suffix.
     */
    public DocumentPermission getAllProfileModel(Context context) {
        String allProfileKey = "AP";
        DocumentPermission allProfileModel = new DocumentPermission();
        allProfileModel.setId(allProfileKey);
        allProfileModel.setName(context.getString(R.string.ALL_PROFILES));
        allProfileModel.setViewPermission(new DocViewPermission());
        allProfileModel.setAssignedPermission(new DocViewPermission());
        allProfileModel.setDeptName("");
        allProfileModel.setOrgLvl(String.valueOf(0));
        allProfileModel.setDeptId(String.valueOf(-1));
        return allProfileModel;
    }

    public HashMap<String, DocumentPermission> getPermissionHashMap() {
        if (this.docPermissionProfiles != null && this.docPermissionProfiles.getHashMap() != null) {
            return this.docPermissionProfiles.getHashMap();
        }
        // A new empty map on each call, so entries put into it are not stored in this response.
        return new HashMap<>(0);
    }

    public DocPermissionProfiles getPermissionProfiles() {
        return docPermissionProfiles;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAllProfileExist() {
        // Looks for a non-null list under key "1" in orgProfileMap; a missing container or map
        // gives false.
        return docPermissionProfiles != null && docPermissionProfiles.getOrgProfileMap() != null && docPermissionProfiles.getOrgProfileMap().get(String.valueOf(1)) != null;
    }

    public void setDocPermissionProfiles(DocPermissionProfiles docPermissionProfiles) {
        this.docPermissionProfiles = docPermissionProfiles;
    }

    public void setPermissionHashMap(HashMap<String, DocumentPermission> permissionHashMap) {
        if (docPermissionProfiles == null)
            docPermissionProfiles = new DocPermissionProfiles();
        docPermissionProfiles.setHashMap(permissionHashMap);
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
