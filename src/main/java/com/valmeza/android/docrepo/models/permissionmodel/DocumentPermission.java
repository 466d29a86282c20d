/*
 * Serializable, cloneable model of one permission profile entry, identified by its org level, id
 * and department id. toString joins those three as "orgLvl|id|deptId", and equals, hashCode and
 * the maps in BaseResponse all use that string. Changing any of the three therefore changes an
 * entry's identity. The department getters fill in defaults for empty values, and getName appends
 * the department name before HTML-decoding. The assigned permission is kept separate from the view
 * permission read from JSON.
 */
package com.valmeza.android.docrepo.models.permissionmodel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

public class DocumentPermission implements Serializable, Cloneable {

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "fromServer")
    public boolean fromServer;
    @SerializedName(value = "orgLvl")
    private String orgLvl;
    @SerializedName(value = "deptId")
    public String deptId;
    @SerializedName(value = "departments")
    public HashMap<String, DepartmentPerm> departmentPermMap;
    @SerializedName(value = "deptName")
    public String deptName;

    @SerializedName(value = "permission")
    public DocViewPermission viewPermission;
    /**
     * This annotation excludes the field from both directions only if the Gson builder enables
     * Expose filtering.
     */
    @Expose(serialize = false, deserialize = false)
    public DocViewPermission assignedPermission;

    public DocumentPermission() {
        // Gson also uses this no-arg constructor, so deserialized entries start with an empty
        // assigned permission too.
        this.assignedPermission = new DocViewPermission();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the department map and both permission objects with the
        // original.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DocumentPermission.class != o.getClass()) return false;

        DocumentPermission that = (DocumentPermission) o;

        // Compares only by toString, so entries with the same org level, id and dept id are equal
        // even when their names or permissions differ.
        return this.toString().equals(that.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public DocViewPermission getAssignedPermission() {
        return assignedPermission;
    }

    public HashMap<String, DepartmentPerm> getDepartmentPermMap() {
        return departmentPermMap;
    }

    public String getDeptId() {
        // An empty or null dept id reads as "-1". For example, org level "1", id "7" and no dept
        // give the toString "1|7|-1".
        return TextUtils.isEmpty(deptId) ? String.valueOf(-1) : deptId;
    }

    public String getDeptName() {
        return TextUtils.isEmpty(deptName) ? "" : deptName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        String profileName = name;
        // For example, name "Sales" with dept "East" gives "Sales - East"; with no dept, the bare
        // name is decoded.
        if (!TextUtils.isEmpty(deptName)) profileName = String.format("%s - %s", name, deptName);
        return StringUtils.INSTANCE.htmlDecoded(profileName);
    }

    public String getOrgLvl() {
        return orgLvl;
    }

    public String getProfileName() {
        // Unlike getName, this never appends the department name.
        return StringUtils.INSTANCE.htmlDecoded(name);
    }

    public DocViewPermission getViewPermission() {
        return viewPermission;
    }

    public void setAssignedPermission(DocViewPermission assignedPermission) {
        this.assignedPermission = assignedPermission;
    }

    public void setDepartmentPermMap(HashMap<String, DepartmentPerm> departmentPermMap) {
        this.departmentPermMap = departmentPermMap;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgLvl(String orgLvl) {
        this.orgLvl = orgLvl;
    }

    public void setViewPermission(DocViewPermission viewPermission) {
        this.viewPermission = viewPermission;
    }

    @Override
    public String toString() {
        return String.format("%s|%s|%s", getOrgLvl(), getId(), getDeptId());
    }
}
