/*
 * Describes one document search hit, filled by Gson from server JSON and stored as a Room row
 * keyed by the pair of document id and section type. Most members are plain accessors over the
 * mapped fields. Two getters derive their value instead of returning the stored field: creation
 * time in milliseconds is parsed from the creationDate text on each call, and size in megabytes is
 * parsed from the leading number of the size text. So the setters for those two fields do not
 * change what the getters return.
 */
package com.valmeza.android.docrepo.models.documetserach;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.utils.DRUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * The composite key lets the same docId be stored once per sectionType, so one document can appear
 * in several sections.
 */
@Entity(tableName = "documentsearchmodel", primaryKeys = {"docId", "sectionType"})
public class DocumentSearchModel implements Serializable {

    @SerializedName("bytes")
    private long bytes;
    @SerializedName("catId")
    private int catId;
    @SerializedName("createdBy")
    private String createdBy;
    @SerializedName("creationDate")
    private String creationDate;

    // Has no SerializedName, so Gson fills it only from a JSON key with this exact name;
    // getCreationDateInLong never reads it.
    private long creationDateInLong;

    @SerializedName("creator")
    private String creator;
    @SerializedName("docAccessKey")
    private String docAccessKey;
    // JSON key "id" lands in docId, which is half of the Room primary key.
    @SerializedName("id")
    private int docId;
    @SerializedName("docLangCode")
    private String docLangCode;
    @SerializedName("ext")
    private String ext;
    @SerializedName("hasChild")
    private String hasChild;
    @SerializedName("hasPin")
    private Boolean hasPin;
    @SerializedName("iconPath")
    private String iconPath;
    @SerializedName("name")
    private String name;
    // JSON key "pDocId" maps to parentDocId here.
    @SerializedName("pDocId")
    private int parentDocId;
    @SerializedName("path")
    private String path;
    @SerializedName("refPath")
    private String refPath;

    // Starts at -1 so an object built without this JSON key still holds a value for its
    // primary-key column; Gson overwrites it when the key is present.
    @SerializedName("sectionType")
    private int sectionType = -1;

    @SerializedName("size")
    private String size;
    // Set by Gson and setSizeInMB but never read by getSizeInMB, which recomputes from size.
    @SerializedName("sizeInMB")
    private double sizeInMB;
    @SerializedName("status")
    private String status;
    @SerializedName("statusCode")
    private String statusCode;
    // Filled from JSON key "docType", not "type".
    @SerializedName("docType")
    private String type;
    @SerializedName("unit")
    private int unit;
    @SerializedName("version")
    private int version;

    public long getBytes() {
        return bytes;
    }

    public int getCatId() {
        return catId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    // Parses creationDate with pattern MM/dd/yyyy HH:mm:ss in the device's default time zone and
    // returns epoch milliseconds; text in any other layout fails to parse.
    public long getCreationDateInLong() {
        try {
            return (new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(creationDate)).getTime();
        }catch(Exception e){
        }
        // Reached when creationDate is null or does not match the pattern, since the exception is
        // swallowed above, so such rows report 0.
        return  0;
    }

    public String getCreator() {
        return creator;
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

    public String getExt() {
        return ext;
    }

    public String getHasChild() {
        return hasChild;
    }

    public Boolean getHasPin() {
        return hasPin;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public int getParentDocId() {
        return parentDocId;
    }

    public String getPath() {
        return path;
    }

    public String getRefPath() {
        return refPath;
    }

    public int getSectionType() {
        return sectionType;
    }

    public String getSize() {
        return size;
    }

    // Reads only the text before the first space of size, so "2.5 MB" gives 2.5 and "500 KB" gives
    // 500, whatever the unit word; null or empty size gives 0.0, and a leading space makes the
    // first piece empty.
    public double getSizeInMB() {
        if(this.size != null && !this.size.isEmpty()){
            // size is of the form "<number> <unit>"
            String array[] = this.size.split(" ");
            // 0.0 is passed to getSafeDouble as the default value.
            return new DRUtils().getSafeDouble(array[0],0.0);
        }
        return 0.0;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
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

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    // Only stores the field; getCreationDateInLong ignores it and parses creationDate instead.
    public void setCreationDateInLong(long creationDateInLong) {
        this.creationDateInLong = creationDateInLong;
    }

    public void setCreator(String creator) {
        this.creator = creator;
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

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public void setHasPin(Boolean hasPin) {
        this.hasPin = hasPin;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentDocId(int parentDocId) {
        this.parentDocId = parentDocId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRefPath(String refPath) {
        this.refPath = refPath;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    // Only stores the field; getSizeInMB ignores it and parses size instead.
    public void setSizeInMB(double sizeInMB) {
        this.sizeInMB = sizeInMB;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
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
