/*
 * Gson-mapped, serializable record of one department's entry: an id, a name and a view permission.
 * Equality and hash code use only the name and id, so two entries that differ only in their
 * permission compare equal. The name getter returns the HTML-decoded form, while the field and its
 * setter keep the raw text.
 */
package com.valmeza.android.docrepo.models.permissionmodel;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class DepartmentPerm implements Serializable {
    @SerializedName(value = "deptId")
    private String deptId;
    @SerializedName(value = "deptName")
    private String deptName;

    @SerializedName(value = "permission")
    private DocViewPermission viewPermission;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DepartmentPerm.class != o.getClass()) return false;

        DepartmentPerm that = (DepartmentPerm) o;

        // Null names match only each other; a non-null name is compared with String.equals, so
        // case and whitespace count.
        if (deptName != null ? !deptName.equals(that.deptName) : that.deptName != null)
            return false;
        return deptId != null ? deptId.equals(that.deptId) : that.deptId == null;

    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return StringUtils.INSTANCE.htmlDecoded(deptName);
    }

    public DocViewPermission getViewPermission() {
        return viewPermission;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, with null counting as 0; for example, both
        // null gives 31 * 0 + 0 = 0.
        int result = deptName != null ? deptName.hashCode() : 0;
        result = 31 * result + (deptId != null ? deptId.hashCode() : 0);
        return result;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setViewPermission(DocViewPermission viewPermission) {
        this.viewPermission = viewPermission;
    }
}
