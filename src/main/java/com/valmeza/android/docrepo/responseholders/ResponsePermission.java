/*
 * Outbound copy of one DocumentPermission, built in a single step for the add, update and delete
 * maps. It sends the assigned permission under "permission" instead of the view permission, and
 * sends the decorated display name from getName.
 */
package com.valmeza.android.docrepo.responseholders;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;

import java.io.Serializable;

public class ResponsePermission implements Serializable {

    public ResponsePermission(DocumentPermission documentPermission) {
        this.viewPermission = documentPermission.getAssignedPermission();
        this.id = documentPermission.getId();
        this.name = documentPermission.getName();
        // An empty or null org level is sent as "0". Dept id and dept name come through getters
        // that already default to "-1" and "".
        this.orgLvl = TextUtils.isEmpty(documentPermission.getOrgLvl()) ? String.valueOf(0) : documentPermission.getOrgLvl();
        this.deptId = documentPermission.getDeptId();
        this.deptName = documentPermission.getDeptName();
    }

    @SerializedName(value = "permission")
    protected DocViewPermission viewPermission;
    @SerializedName(value = "id")
    String id;
    @SerializedName(value = "name")
    String name;
    @SerializedName(value = "orgLvl")
    String orgLvl;
    @SerializedName(value = "deptId")
    public String deptId;
    @SerializedName(value = "deptName")
    public String deptName;
}
