/*
 * Describes one permit row: a unit level, unit and profile, an optional department and user, plus
 * permit type, sequence, creator and domain. Rows come from Gson or from a DocConfigModel
 * selection through the two-argument constructor, which also stamps the session user and domain.
 * equals, hashCode and toString are all built from unitLevelId, profileId and unitId only. Rows
 * that differ in user, department, type or sequence are therefore treated as the same permit.
 * fromServer is transient, so Gson and Java serialization both skip it, and it reads false after
 * either round trip.
 */
package com.valmeza.android.docrepo.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.models.configdata.DocConfigModel;

import java.io.Serializable;

public class DocPermitsModel implements Serializable {


    @SerializedName("department")
    private String department = "";

    @SerializedName("permitType")
    private String permitType = "";

    /**
     * entityId has no default and neither constructor sets it, so it stays null unless a setter or
     * deserialization fills it.
     */
    @SerializedName("entityId")
    private String entityId;

    @SerializedName("entityType")
    private String entityType = "";

    @SerializedName("unit")
    private String unit = "";

    @SerializedName("createdBy")
    private String createdBy = "";

    @SerializedName("lastUpdateTime")
    private String lastUpdateTime = "";

    @SerializedName("profileId")
    private String profileId = "";

    @SerializedName("userId")
    private String userId = "";

    @SerializedName("departmentId")
    private String departmentId = "";

    @SerializedName("user")
    private String user = "";

    @SerializedName("unitId")
    private String unitId = "";

    @SerializedName("profile")
    private String profile = "";

    @SerializedName("domainId")
    private String mDomainId;

    @SerializedName("unitLevelId")
    private String unitLevelId;

    @SerializedName("unitLevel")
    private String unitLevel = "";

    /**
     * sequence is kept as a String with no default, and it is set only through its setter or
     * deserialization.
     */
    @SerializedName("sequence")
    private String sequence;

    @SerializedName("fromServer")
    private  transient boolean fromServer=false;

    public String getDomainId() {
        return mDomainId;
    }

    public void setDomainId(String domainId) {
        this.mDomainId = domainId;
    }

    /**
     * Copies values only when the config and its org, profile and unit data are present. Unlike
     * DocNotificationsModel, entity and event data are neither required nor read. User and
     * department are optional and stay "" when their data is absent.
     */
    public DocPermitsModel(Context context, DocConfigModel docConfigModel) {
        if (docConfigModel != null &&
                docConfigModel.getOrgData() != null
                && docConfigModel.getProfileData() != null && docConfigModel.getUnitData() != null) {
            unitLevel = docConfigModel.getOrgData().getGrpName();
            profileId = docConfigModel.getProfileData().getProfileId();
            profile = docConfigModel.getProfileData().getProfileName();
            unitId = docConfigModel.getUnitData().getStoreId();
            unit = docConfigModel.getUnitData().getStoreName();

            // unitLevelId comes from the unit data's store org level, not from the org data that
            // supplies unitLevel just above.
            unitLevelId = docConfigModel.getUnitData().getStoreOrgLevel();

            if (docConfigModel.getUserData() != null) {
                userId = docConfigModel.getUserData().getUserId();
                user = docConfigModel.getUserData().getUserName();
            }
            if (null != docConfigModel.getDeptData()) {
                departmentId = docConfigModel.getDeptData().getDeptId();
                department = docConfigModel.getDeptData().getDeptName();
            }
        }
        // Runs even when the config was missing, so this constructor always fills createdBy and
        // the domain from the current session.
        createdBy = RSPSession.getInstance().getUserId();
        setDomainId(RSPSession.getInstance().getDomainId());
    }

    /**
     * Leaves the defaults in place; unitLevelId, entityId, sequence and mDomainId start null.
     */
    public DocPermitsModel() {

    }

    public String getDepartment() {
        return department;
    }

    public String getPermitType() {
        return permitType;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getUnit() {
        return unit;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getUser() {
        return user;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getProfile() {
        return profile;
    }

    public String getUnitLevelId() {
        return unitLevelId;
    }

    public String getUnitLevel() {
        return unitLevel;
    }

    public String getSequence() {
        return sequence;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setPermitType(String permitType) {
        this.permitType = permitType;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setUnitLevelId(String unitLevelId) {
        this.unitLevelId = unitLevelId;
    }

    public void setUnitLevel(String unitLevel) {
        this.unitLevel = unitLevel;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    /**
     * Joins the three identity ids with '|'. For example, unitLevelId "2", profileId "15" and
     * unitId "301" give "2|15|301", and a null id prints as "null".
     */
    @NonNull
    @Override
    public String toString() {
        return String.format("%s|%s|%s", unitLevelId,profileId,unitId);
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    /**
     * Compares unitLevelId, profileId and then unitId, stopping at the first difference. This
     * object's three ids are dereferenced, so they must be non-null. Null ids on the other object
     * just compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DocPermitsModel mDocPermitsModel = (DocPermitsModel) obj;
        if (!unitLevelId.equals(mDocPermitsModel.unitLevelId)) {
            return false;
        }

        if (!profileId.equals(mDocPermitsModel.profileId)) {
            return false;
        }
        return unitId.equals(mDocPermitsModel.unitId);
    }

    @Override
    public int hashCode() {
        // Combines the same three ids as equals with a multiplier of 31, treating null as 0. For
        // ids "a", "b" and "c" (hashes 97, 98 and 99) it gives 97, then 31·97+98 = 3105, then
        // 31·3105+99 = 96354.
        int result = unitLevelId != null ? unitLevelId.hashCode() : 0;
        result = 31 * result + (profileId != null ? profileId.hashCode() : 0);
        result = 31 * result + (unitId != null ? unitId.hashCode() : 0);
        return result;
    }
}
