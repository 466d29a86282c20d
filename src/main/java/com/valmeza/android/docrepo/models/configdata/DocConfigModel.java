/*
 * Holds a configuration bundle of department, entity, event, organization, profile, unit and user
 * sections, which Gson fills from JSON using each field's serialized name. The static parser reads
 * one JSON string stored in an Intent extra under ORG_CONFIG_MODEL and turns it into a model, so a
 * sender must put the whole model as a single JSON string under that key. The getters and setters
 * only read and write the seven fields, with no copying or checks.
 */
package com.valmeza.android.docrepo.models.configdata;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.Serializable;

public class DocConfigModel implements Serializable {
    /**
     * Intent extra key that parseDataFromIntent looks up; the sending side must store the JSON
     * string under this same key.
     */
    public static final String ORG_CONFIG_MODEL = "ORG_CONFIG_MODEL";

    @SerializedName("deptData")
    private DeptData deptData;
    @SerializedName("entityData")
    private EntityData entityData;
    @SerializedName("eventData")
    private EventData eventData;
    @SerializedName("orgData")
    private OrgData orgData;
    @SerializedName("profileData")
    private ProfileData profileData;
    @SerializedName("unitData")
    private UnitData unitData;
    @SerializedName("userData")
    private UserData userData;

    public DocConfigModel() {
        // default constructor
    }

    /**
     * Returns null when the Intent is null, lacks the extra, or holds a null or empty string. It
     * also returns null when building the parser or parsing throws; that exception is logged with
     * an empty message and not rethrown. A section absent from the JSON stays null in the returned
     * model.
     */
    public static DocConfigModel parseDataFromIntent(Intent data) {
        DocConfigModel model = null;
        if(data!= null && data.hasExtra(DocConfigModel.ORG_CONFIG_MODEL)) {
            String configModelString = data.getStringExtra(DocConfigModel.ORG_CONFIG_MODEL);
            if(!TextUtils.isEmpty(configModelString)) {
                try {
                    // A fresh Gson is built from the factory with the app context on each call;
                    // nothing is cached between calls.
                    model = new DRGsonFactory(DRContext.getAppContext()).getGSONParser().create()
                            .fromJson(configModelString, DocConfigModel.class);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("", e);
                }
            }
        }

        return model;
    }

    public DeptData getDeptData() {
        return deptData;
    }

    public EntityData getEntityData() {
        return entityData;
    }

    public EventData getEventData() {
        return eventData;
    }

    public OrgData getOrgData() {
        return orgData;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    public UnitData getUnitData() {
        return unitData;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setDeptData(DeptData deptData) {
        this.deptData = deptData;
    }

    public void setEntityData(EntityData entityData) {
        this.entityData = entityData;
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
    }

    public void setOrgData(OrgData orgData) {
        this.orgData = orgData;
    }

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    public void setUnitData(UnitData unitData) {
        this.unitData = unitData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
