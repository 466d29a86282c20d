/*
 * Holds a profile's id, display name, organization level string and list of departments, which
 * Gson fills from the serialized field names.
 */
package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileData implements Serializable {
    @SerializedName("deptList")
    private ArrayList<DeptData> deptList;
    @SerializedName("orgLvl")
    private String orgLvl;
    @SerializedName("profileId")
    private String profileId;
    @SerializedName("profileName")
    private String profileName;

    /**
     * Returns the stored list itself, so changes a caller makes to it change this profile. The
     * list is null when the JSON had no deptList.
     */
    public ArrayList<DeptData> getDeptList() {
        return deptList;
    }

    public String getOrgLvl() {
        return orgLvl;
    }

    public String getProfileId() {
        return profileId;
    }

    /**
     * Decodes HTML in the name and falls back to the raw stored name if decoding throws.
     */
    public String getProfileName() {
        try{
            return StringUtils.INSTANCE.htmlDecoded(profileName);
        } catch(Exception e) {
            //ignored
        }
        return profileName;
    }

    public void setDeptList(ArrayList<DeptData> deptList) {
        this.deptList = deptList;
    }

    public void setOrgLvl(String orgLvl) {
        this.orgLvl = orgLvl;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }
}
