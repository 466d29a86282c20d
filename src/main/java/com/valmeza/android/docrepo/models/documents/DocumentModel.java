/*
 * Represents one document row, stored by Room in the documentmodel table keyed on the inherited
 * id, with converters for the permission object and the tag list. Most members are plain accessors
 * over the JSON fields. The logic sits in derived checks that combine the statusCode, the docType
 * code and the viewPermission flags to decide what the item allows. Size and creation time are
 * computed from their string forms rather than read from the stored sizeInMB and
 * creationDateInLong fields. Preview support depends on the extension list held by the
 * DocumentRepositoryManager singleton.
 */
package com.valmeza.android.docrepo.models.documents;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.converters.DocPermConverter;
import com.valmeza.android.docrepo.converters.StringListConverter;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.utils.DRUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

@Entity(tableName = "documentmodel", primaryKeys = {"id"})
@TypeConverters({DocPermConverter.class, StringListConverter.class})
public class DocumentModel extends BaseDocument {

    @SerializedName("catId")
    private int catId;

    @SerializedName("pDocId")
    private int PdocId;

    @SerializedName("lockedBy")
    private String lockedBy;

    // Because they are marked @Ignore, path, refPath and forCopy come from JSON but are not saved
    // in the table, so rows read back from Room leave them null or false.
    @SerializedName("path")
    @Ignore
    private String path;

    @SerializedName("refPath")
    @Ignore
    private String refPath;

    @SerializedName("size")
    private String size;

    @SerializedName("docType")
    private String docType;

    @SerializedName("forCopy")
    @Ignore
    private boolean forCopy;

    @SerializedName("createdBy")
    private String createdBy;

    @SerializedName("ext")
    private String ext;

    @SerializedName("creationDate")
    private String creationDate;

    // Stored and serialized, but getCreationDateInLong ignores it and parses creationDate instead.
    @SerializedName("creationDateInLong")
    private long creationDateInLong;

    @SerializedName("docAccessKey")
    private String docAccessKey;

    @SerializedName("unit")
    private int unit;

    @SerializedName("bytes")
    private long bytes;

    @SerializedName("sizeInMB")
    private double sizeInMB;

    @SerializedName("iconPath")
    private String iconPath;

    @SerializedName("version")
    private int version;

    @SerializedName("hasPin")
    private boolean hasPin;

    // Saved through StringListConverter; stays null when the JSON has no tags key.
    @SerializedName("tags")
    private ArrayList<String> tags = null;

    @SerializedName("status")
    private String status;

    @SerializedName("statusCode")
    private String statusCode;

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    // Parses creationDate with the pattern MM/dd/yyyy HH:mm:ss in the device's default time zone
    // and returns epoch milliseconds; a null or unparseable string ends in the empty catch and
    // yields 0.
    public long getCreationDateInLong() {
        try {

            Date date = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(creationDate);
            return date.getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    public String getRefPath() {
        return refPath;
    }

    public int getPdocId() {
        return PdocId;
    }

    public int getCatId() {
        return catId;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public String getSize() {
        return size;
    }

    // The sizeInMB field is ignored. Only the number before the first space is read and the unit
    // word is not applied, so "2.5 MB" gives 2.5 and "512 KB" gives 512. A null size gives 0.
    public double getSizeInMB() {
        if (size == null || size.isEmpty()) {
            return 0.00;
        }
        String[] arrSize = size.split(" ");
        return new DRUtils().getSafeDouble(arrSize[0], 0.0);
    }

    public String getDocType() {
        return docType;
    }

    public boolean isForCopy() {
        return forCopy;
    }

    public String getPath() {
        return path;
    }

    public String getExt() {
        return ext;
    }

    public String getDocAccessKey() {
        return docAccessKey;
    }

    public boolean isHasPin() {
        return hasPin;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getUnit() {
        return unit;
    }

    public long getBytes() {
        return bytes;
    }

    public int getVersion() {
        return version;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setPdocId(int pdocId) {
        PdocId = pdocId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setCreationDateInLong(long creationDateInLong) {
        this.creationDateInLong = creationDateInLong;
    }

    public void setDocAccessKey(String docAccessKey) {
        this.docAccessKey = docAccessKey;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setSizeInMB(double sizeInMB) {
        this.sizeInMB = sizeInMB;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setHasPin(boolean hasPin) {
        this.hasPin = hasPin;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setForCopy(boolean forCopy) {
        this.forCopy = forCopy;
    }

    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean isUnderPublishStatus() {
        // Exact, case-sensitive match on "P" or "PC", so "p" does not count, unlike isFileLocked,
        // which ignores case.
        return "P".equals(statusCode) || "PC".equals(statusCode);
    }

    public boolean isFileLocked() {
        return "L".equalsIgnoreCase(statusCode);
    }

    public boolean canEdit() {
        final ArrayList<String> arrayList = new ArrayList<String>() {{
            add("PC");
            add("P");
            add("PA");
            add("PR");
            add("R");
            add("S");
            add("RC");
        }};
        // Needs the write flag at exactly 1 and a statusCode outside the seven listed codes; for
        // example, write=1 with "PA" gives false, while a null statusCode is not in the list and
        // passes. viewPermission must be non-null here.
        return viewPermission.canWrite() && !arrayList.contains(statusCode);
    }

    public boolean hasAnyPerm() {
        // A null permission object gives false, and the download flag plays no part.
        return viewPermission != null &&
                (viewPermission.canRead() || viewPermission.canWrite() || viewPermission.canDelete());
    }

    public boolean hasAny2Perm() {
        // True when at least two of read, write and delete are granted, for example read=1 and
        // delete=1 with write=0.
        return viewPermission != null &&
                ((viewPermission.canRead() && viewPermission.canWrite())
                ||
                (viewPermission.canWrite() && viewPermission.canDelete())
                || (viewPermission.canDelete() && viewPermission.canRead()));
    }

    public boolean isFile() {
        // Each docType check compares the whole code ignoring case, so "LF" matches only
        // isLogicalLinkFile and not isLogicalLink.
        return "F".equalsIgnoreCase(docType);
    }

    public boolean isLogicalLink() {
        return "L".equalsIgnoreCase(docType);
    }

    public boolean isLogicalLinkFile() {
        return "LF".equalsIgnoreCase(docType);
    }


    public DocViewPermission getViewPermission() {
        return viewPermission;
    }

    public void setViewPermission(DocViewPermission viewPermission) {
        this.viewPermission = viewPermission;
    }

    public String getHasChild() {
        return hasChild;
    }

    @Override
    public String toString() {
        // Emits a small JSON object; id 42 and version 3 give {"FILE_KEY":42,"FILE_VERSION":3}.
        return "{\"FILE_KEY\":" + id + ",\"FILE_VERSION\":" + version + "}";
    }

    public boolean isAllowedForPreview() {
        // Reads the allowed extensions from the manager singleton on every call. A null or empty
        // list means no preview; otherwise ext must be non-null and is matched ignoring case.
        ArrayList<String> previewExtension = DocumentRepositoryManager.getInstance().getAllowedPreviewExtension();
        if (previewExtension == null || previewExtension.isEmpty()) {
            return false;
        }

        for (String s : previewExtension) {
            if (ext.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    public boolean canWriteOrDelete() {
        // Any nonzero delete or write value counts here, while canWrite and canDelete need exactly
        // 1, so write=2 passes this check but not canWrite. viewPermission must be non-null.
        return viewPermission.getDelete() != 0 || viewPermission.getWrite() != 0;
    }

    public boolean isMedia() {
        // Only ext is lowercased before the lookup, so every entry here must stay lowercase; "MP3"
        // matches, while "mpeg4" does not.
        String mediaExt = "au,wav,mp3,mp4,mov,mpeg,mpg,avi,flv";
        // Each comma-separated entry is compared whole against ext.
        // ext must be non-null.
        return Arrays.asList(mediaExt.split(",")).contains(ext.toLowerCase());
    }

    /**
     * comparing status and status code
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DocumentModel)) {
            return false;
        }
        DocumentModel dModel = (DocumentModel) obj;
        // The id must match as well, through BaseDocument.equals, so the inherited id-based
        // hashCode stays consistent; two null status values count as equal.
        return Objects.equals(status, dModel.status) &&
                Objects.equals(statusCode, dModel.statusCode) &&
                super.equals(obj);
    }
}
