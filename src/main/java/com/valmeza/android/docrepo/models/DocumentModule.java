/*
 * Gson reads this server description of one document module into a Serializable object: numeric
 * domain id, string module id and key, name, image, category, owning profile and status. Equality
 * picks its field per comparison, using moduleKey when both sides have a non-empty key and
 * moduleId otherwise. hashCode returns a constant for the class, so any two equal instances hash
 * alike. The one-argument constructor puts the same value in both identifiers, so whichever field
 * a comparison falls on, the new instance offers that one value.
 */
package com.valmeza.android.docrepo.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class DocumentModule implements Serializable {


    @SerializedName("domainId")
    private int domainId;

    @SerializedName("moduleCategory")
    private String moduleCategory;

    @SerializedName("moduleId")
    private String moduleId;

    @SerializedName("moduleImage")
    private String moduleImage;

    @SerializedName("moduleKey")
    private String moduleKey;

    @SerializedName("moduleName")
    private String moduleName;

    @SerializedName("profileId")
    private String profileId;

    @SerializedName("status")
    private String status;

    /**
     * Gson uses a no-argument constructor when one exists, so field initializers and this body run
     * before JSON values are filled in.
     */
    public DocumentModule() {
    }

    /**
     * Both identifiers get the given value, so equals against a stored module compares it with
     * that module's key if it has one, or with its id if not.
     */
    public DocumentModule(String moduleId) {
        this.moduleKey = moduleId;
        this.moduleId = moduleId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DocumentModule.class != o.getClass()) {
            return false;
        }
        DocumentModule module = ((DocumentModule) o);
        // Compare by moduleKey when both modules have one, otherwise by moduleId
        boolean byId = TextUtils.isEmpty(moduleKey) || TextUtils.isEmpty(module.moduleKey);
        String key1 = byId ? moduleId : moduleKey;
        String key2 = byId ? module.moduleId : module.moduleKey;
        return Objects.equals(key1, key2);
    }

    @Override
    public int hashCode() {
        // Equality may use either moduleKey or moduleId, so neither field alone can feed the hash.
        return DocumentModule.class.hashCode();
    }

    public int getDomainId() {
        return domainId;
    }

    public String getModuleCategory() {
        return moduleCategory;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleImage() {
        return moduleImage;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getStatus() {
        return status;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setModuleCategory(String moduleCategory) {
        this.moduleCategory = moduleCategory;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleImage(String moduleImage) {
        this.moduleImage = moduleImage;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
