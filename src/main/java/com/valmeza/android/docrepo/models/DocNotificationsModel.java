/*
 * Describes one notification rule row: an entity type and event, a unit level, unit and profile,
 * an optional department and user, plus creator and domain. A row is built either by Gson from
 * server data or from a DocConfigModel selection through the two-argument constructor, which also
 * stamps the current session's user id and domain id. fromServer is a plain flag defaulting to
 * false; it is not transient, so Gson and Java serialization include it. Equality and hashing use
 * only unitLevelId, eventId, entityTypeId, profileId and unitId, so rows that differ only in
 * names, department, user or timestamps count as the same.
 */
package com.valmeza.android.docrepo.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.models.configdata.DocConfigModel;

import java.io.Serializable;
import java.util.Arrays;

public class DocNotificationsModel implements Serializable {

    @SerializedName("department")
    private String department = "";

    /**
     * entityId has no "" default and neither constructor sets it, so it stays null until a setter
     * or deserialization fills it.
     */
    @SerializedName("entityId")
    private String entityId;

    @SerializedName("entityType")
    private String entityType = "";

    @SerializedName("unitLevel")
    private String unitLevel = "";

    @SerializedName("unit")
    private String unit = "";

    @SerializedName("createdBy")
    private String createdBy = "";

    @SerializedName("eventId")
    private String eventId = "";

    @SerializedName("lastUpdatedTime")
    private String lastUpdatedTime = "";

    @SerializedName("entityTypeId")
    private String entityTypeId = "";

    @SerializedName("event")
    private String event = "";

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

    @SerializedName("fromServer")
    private boolean fromServer = false;

    public String getDomainId() {
        return mDomainId;
    }

    public void setDomainId(String domainId) {
        this.mDomainId = domainId;
    }

    /**
     * unitLevelId has no "" default. It is one of the five equality keys and is set from the unit
     * data, not the org data.
     */
    @SerializedName("unitLevelId")
    private String unitLevelId;

    /**
     * Copies values only when the config and its entity, event, org, unit and profile data are all
     * present. If any of them is missing, every field keeps its declaration default, yet createdBy
     * and the domain are still set. Within the branch, department and user are optional and stay
     * "" when their data is absent.
     */
    public DocNotificationsModel(Context context, DocConfigModel configArr) {
        if (null != configArr && null != configArr.getEntityData() && null != configArr.getEventData() &&
                null != configArr.getOrgData() && null != configArr.getUnitData() && null != configArr.getProfileData()) {
            entityTypeId = configArr.getEntityData().getEntityVal();
            entityType = configArr.getEntityData().getText();
            eventId = configArr.getEventData().getEventVal();
            event = configArr.getEventData().getText();
            // unitLevel takes the org data's group name, whereas unitLevelId is read from the unit
            // data's store org level.
            unitLevel = configArr.getOrgData().getGrpName();
            profileId = configArr.getProfileData().getProfileId();
            profile = configArr.getProfileData().getProfileName();
            unitId = configArr.getUnitData().getStoreId();
            unit = configArr.getUnitData().getStoreName();
            unitLevelId = configArr.getUnitData().getStoreOrgLevel();
            if (null != configArr.getDeptData()) {
                departmentId = configArr.getDeptData().getDeptId();
                department = configArr.getDeptData().getDeptName();
            }
            if (null != configArr.getUserData()) {
                userId = configArr.getUserData().getUserId();
                user = configArr.getUserData().getUserName();
            }

        }
        // Runs whether or not the config branch ran, so every row built this way records the
        // session user and domain as they were at construction time.
        createdBy = RSPSession.getInstance().getUserId();
        setDomainId(RSPSession.getInstance().getDomainId());
    }

    /**
     * Leaves every field at its declaration default; entityId, mDomainId and unitLevelId, which
     * have none, start null.
     */
    public DocNotificationsModel() {

    }

    public String getDepartment() {
        return department;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getUnitLevel() {
        return unitLevel;
    }

    public String getUnit() {
        return unit;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public String getEvent() {
        return event;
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

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setUnitLevel(String unitLevel) {
        this.unitLevel = unitLevel;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setEntityTypeId(String entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public void setEvent(String event) {
        this.event = event;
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

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    /**
     * Compares unitLevelId, eventId, entityTypeId, profileId and unitId in that order and stops at
     * the first mismatch. All five are dereferenced on this object, so they must be non-null here.
     * Null values on the other object simply compare unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DocNotificationsModel mDocNotificationModel = (DocNotificationsModel) obj;
        if (!unitLevelId.equals(mDocNotificationModel.unitLevelId)) {
            return false;
        }
        if (!eventId.equals(mDocNotificationModel.eventId)) {
            return false;
        }
        if (!entityTypeId.equals(mDocNotificationModel.entityTypeId)) {
            return false;
        }
        if (!profileId.equals(mDocNotificationModel.profileId)) {
            return false;
        }
        return unitId.equals(mDocNotificationModel.unitId);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null elements and covers the same five fields as equals, so rows
        // that are equal land in the same hash bucket.
        return Arrays.hashCode(new Object[]{unitLevelId, eventId, entityTypeId, profileId, unitId});
    }
}
