/*
 * Holds one organization group entry with an id, level, name and default flag, filled by Gson or
 * built from a name and level. Identity is the group level alone: equals, hashCode and toString
 * all use only grpLevel. As a result, two entries with different ids or names but the same level
 * compare equal and collapse to one in a hash set.
 */
package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.util.Objects;

public class OrgData implements Serializable {
    @SerializedName("grpId")
    private String grpId;
    @SerializedName("grpLevel")
    private String grpLevel;
    @SerializedName("grpName")
    private String grpName;
    @SerializedName("isDefault")
    private String isDefault;

    public OrgData() {
        // default constructor
    }

    /**
     * Leaves grpId and isDefault null, so isDefault() on an object built this way returns false.
     */
    public OrgData(String grpName, String grpLevel) {
        this.grpName = grpName;
        this.grpLevel = grpLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so a subclass instance never equals an
        // OrgData.
        if (o == null || OrgData.class != o.getClass()) {
            return false;
        }

        OrgData orgData = (OrgData) o;

        return Objects.equals(grpLevel, orgData.grpLevel);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(grpLevel);
    }

    public String getGrpId() {
        return grpId;
    }

    public String getGrpLevel() {
        return grpLevel;
    }

    public String getGrpName() {
        try{
            return StringUtils.INSTANCE.htmlDecoded(grpName);
        } catch(Exception e) {
            //ignored
        }

        return grpName;
    }

    /**
     * True only for "Y" or "y"; null, "N", "true" or any other value gives false.
     */
    public boolean isDefault() {
        return "Y".equalsIgnoreCase(isDefault);
    }

    @Override
    public String toString() {
        // Returns the level, which is null when no level was set.
        return getGrpLevel();
    }
}
