/*
 * Gson model for one document's setup record, mostly read and written through plain getters and
 * setters. A few methods draw meaning out of raw fields: hasChild, isLocked and
 * isUnderPublishStatus turn short status strings into booleans. getFormattedExpiryDate reparses
 * the expiry date through the SimpleDateFormat held by the DocumentRepositoryManager singleton,
 * and falls back to that manager's own expiry date when the record has none.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DocumentSetupModel implements Serializable {

    /**
     * Numeric ids are primitives and default to 0 when the JSON omits them, so a 0 cannot be told
     * apart from an absent value.
     */
    @SerializedName("docId")
    private int docId;
    @SerializedName("parentDocId")
    private int parentDocId;
    @SerializedName("catId")
    private int catId;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("creator")
    private String creator;
    @SerializedName("creationTime")
    private String creationTime;
    @SerializedName("createdBy")
    private String createdBy;
    /**
     * A short code: isLocked compares it with "L" ignoring case, while isUnderPublishStatus needs
     * an exact "P" or "PC".
     */
    @SerializedName("status")
    private String status;
    /**
     * Kept as the raw string; hasChild() reads it as a flag.
     */
    @SerializedName("hasChild")
    private String hasChild;
    @SerializedName("version")
    private int version;
    /**
     * Stays null, not empty, when the key is missing or null, so callers of getTags must check for
     * null.
     */
    @SerializedName("tags")
    private ArrayList<String> tags = null;
    @SerializedName("attributes")
    private HashMap<String, String> attributesMap;
    @SerializedName("tinyUrl")
    private String tinyUrl;
    @SerializedName("desc")
    private String desc;
    @SerializedName("docAccessKey")
    private String docAccessKey;
    @SerializedName("unit")
    private int unit;
    @SerializedName("bytes")
    private long bytes;
    @SerializedName("ext")
    private String ext;
    @SerializedName("docLangCode")
    private String docLangCode;
    @SerializedName("expiryDate")
    private String expiryDate;
    @SerializedName("iconPath")
    private String iconPath;
    @SerializedName("orgLvlList")
    private String orgLvlList;
    @SerializedName("lockedBy")
    private String lockedBy;
    /**
     * A boxed Double, so it is null when absent, unlike bytes, which defaults to 0.
     */
    @SerializedName("size")
    private Double size;

    /**
     * Returns the stored map itself, so edits through it change this record; it is null when the
     * key is absent.
     */
    public HashMap<String, String> getAttributesMap() {
        return attributesMap;
    }

    public long getBytes() {
        return bytes;
    }

    public int getCatId() {
        return catId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getCreator() {
        return creator;
    }

    public String getDesc() {
        return desc;
    }

    public String getDocAccessKey() {
        return docAccessKey;
    }

    public int getDocId() {
        return docId;
    }

    public String getDocLangCode() {
        return docLangCode;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Parses the text with the manager's formatter and formats the result with it again, so text
     * that already matches the pattern usually comes back unchanged. SimpleDateFormat may parse
     * only a leading match, and any trailing characters are then lost.
     */
    public String getFormattedExpiryDate() {
        if (!TextUtils.isEmpty(expiryDate)) {
            SimpleDateFormat sdfToDate = DocumentRepositoryManager.getInstance().getSimpleDateFormat();
            try {
                Date date = sdfToDate.parse(expiryDate);
                return DocumentRepositoryManager.getInstance().getSimpleDateFormat().format(date);
            } catch (ParseException e) {
                // On a parse failure the exception is logged and the raw stored text is returned
                // unchanged.
                RflxLoggerUtil.INSTANCE.logException("DocumentSetupModel", e);
                return expiryDate;
            }
        } else {
            // A null or empty expiryDate falls back to the manager's expiry date, which is
            // returned as is without parsing.
            return DocumentRepositoryManager.getInstance().getExpiryDate();
        }
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public String getName() {
        return name;
    }

    public String getOrgLvlList() {
        return orgLvlList;
    }

    public int getParentDocId() {
        return parentDocId;
    }

    public Double getSize() {
        return size;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getTinyUrl() {
        return tinyUrl;
    }

    public String getType() {
        return type;
    }

    public int getUnit() {
        return unit;
    }

    public int getVersion() {
        return version;
    }

    public boolean hasChild() {
        // True for "Y" or "y"; null or any other value gives false, and calling equalsIgnoreCase
        // on the literal avoids a null check.
        return "Y".equalsIgnoreCase(hasChild);
    }

    public boolean isLocked() {
        // Case-insensitive, so "L" and "l" both count as locked; a null status gives false.
        return "L".equalsIgnoreCase(getStatus());
    }

    public boolean isUnderPublishStatus() {
        // An exact, case-sensitive match on "P" or "PC", so "p" or null gives false, unlike
        // isLocked.
        return "P".equals(status) || "PC".equals(status);
    }

    public void setAttributesMap(HashMap<String, String> attributesMap) {
        this.attributesMap = attributesMap;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDocAccessKey(String docAccessKey) {
        this.docAccessKey = docAccessKey;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public void setDocLangCode(String docLangCode) {
        this.docLangCode = docLangCode;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgLvlList(String orgLvlList) {
        this.orgLvlList = orgLvlList;
    }

    public void setParentDocId(int parentDocId) {
        this.parentDocId = parentDocId;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTinyUrl(String tinyUrl) {
        this.tinyUrl = tinyUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
