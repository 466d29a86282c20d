/*
 * Holds one document upload, edit or new-version request as a single shared static instance:
 * createInstance replaces it, getInstance returns it or lazily creates an empty one, and
 * resetResponse clears it. Screens fill it through setters, then getParamMap turns it into form
 * parameters plus a file map for the request. The org-level list is kept outside the object in
 * GlobalData, under a key hex-encoded from the class's simple name. initializeOrgLevel writes that
 * list, getOrgLevel reads it, and resetResponse removes it. setLanguageConfig resolves the
 * language from a list also held in GlobalData.
 */
package com.valmeza.android.docrepo.responseholders;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.configdata.OrgData;
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOption;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.Hex;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class UploadDocumentResponse extends BaseResponse implements Serializable {

    @SerializedName("docParentTitle")
    private String docParentTitle = "";

    @SerializedName("docExt")
    private String docExt = "";

    @SerializedName("docId")
    private long docId;

    @SerializedName("operMode")
    private String operMode = "";

    @SerializedName("categoryOption")
    public CategoryOption categoryOption;

    @SerializedName("folderOption")
    public FolderOption folderOption;

    @SerializedName("refPath")
    private String refPath = "";

    @SerializedName("path")
    private String path = "";

    @SerializedName("version")
    private String version = "";

    /**
     * Defaults to "F", so an instance from the private constructor takes the file branch of
     * getParamMap.
     */
    @SerializedName("type")
    private String type = "F";

    @SerializedName("localFilePath")
    private String localFilePath = "";

    @SerializedName("langCode")
    private DocumentLanguage langCode;

    @SerializedName("iconPath")
    private String iconPath = "";

    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("expiryEnable")
    private boolean expiryEnable;

    @SerializedName("forEdit")
    private boolean forEdit;
    @SerializedName("forNewVersion")
    private boolean forNewVersion;
    @SerializedName("forCopy")
    private boolean forCopy;

    @SerializedName("fileName")
    private String fileName = "";
    @SerializedName("fileDesc")
    private String fileDesc = "";

    /**
     * Starts empty with capacity 0; it is separate from the GlobalData org list that getOrgLevel
     * returns.
     */
    @SerializedName("selectedOrgLevel")
    private HashSet<OrgData> selectedOrgLevelSet = new HashSet<OrgData>(0);

    /**
     * Shared instance behind createInstance, getInstance and resetResponse; being static, it is
     * not part of Java or default Gson serialization.
     */
    private static UploadDocumentResponse documentResponse;

    /**
     * Used only by getInstance to build an empty instance.
     */
    private UploadDocumentResponse() {
    }

    /**
     * Building through this constructor directly does not register the object as the shared
     * instance; only createInstance does.
     */
    public UploadDocumentResponse(String docParentTitle, String type, boolean forEdit, boolean forNewVersion) {
        this.docParentTitle = docParentTitle;
        this.type = type;
        this.forEdit = forEdit;
        this.forNewVersion = forNewVersion;
    }

    public static UploadDocumentResponse createInstance(String docParentTitle, String type, boolean forEdit, boolean forNewVersion) {
        documentResponse = new UploadDocumentResponse(docParentTitle, type, forEdit, forNewVersion);
        return documentResponse;
    }

    /**
     * Takes the text after the last dot of the local file's name: "/x/report.v2.pdf" gives "pdf",
     * and a name with no dot such as "README" gives the whole name, since lastIndexOf returns -1
     * and substring starts at 0. An empty path gives "".
     */
    private String getFileDocExt() {
        if (!TextUtils.isEmpty(getLocalFilePath())) {
            String nameWithExt = new File(getLocalFilePath()).getName();
            try {
                return nameWithExt.substring(nameWithExt.lastIndexOf(".") + 1);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static UploadDocumentResponse getInstance() {
        if (documentResponse == null) {
            documentResponse = new UploadDocumentResponse();
        }
        return documentResponse;
    }

    /**
     * Clears both the instance and the stored org list, so the next getInstance starts with
     * defaults and getOrgLevel returns an empty list.
     */
    public static void resetResponse() {
        documentResponse = null;
        GlobalData.getInstance().remove(Hex.toHex(UploadDocumentResponse.class.getSimpleName()));
    }

    /**
     * True only when neither forEdit nor forNewVersion is set; forCopy does not affect it.
     */
    public boolean forNewDoc() {
        return !forEdit && !forNewVersion;
    }

    public CategoryOption getCategoryOption() {
        return categoryOption;
    }

    public String getDocExt() {
        return docExt;
    }

    public long getDocId() {
        return docId;
    }

    public String getDocParentTitle() {
        return docParentTitle;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public String getFileName() {
        return fileName;
    }

    public FolderOption getFolderOption() {
        return folderOption;
    }

    public String getIconPath() {
        return iconPath;
    }

    public DocumentLanguage getLangCode() {
        return langCode;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getOperMode() {
        return operMode;
    }

    /**
     * Never returns null: a missing or empty stored list becomes a new empty list.
     */
    public ArrayList<OrgData> getOrgLevel() {
        ArrayList<OrgData> orgData = GlobalData.getInstance().get(Hex.toHex(UploadDocumentResponse.class.getSimpleName()), new TypeToken<ArrayList<OrgData>>() {
        }.getType());
        return orgData == null || orgData.isEmpty() ? new ArrayList<OrgData>(0) : orgData;
    }

    /**
     * Fills the caller's maps in place; the file map gets "fileData" only for type "F" with a
     * non-empty local path. langCode must be set beforehand, for example through
     * setLanguageConfig, because its alpha code is read without a check.
     */
    public void getParamMap(Context context, HashMap<String, String> params, HashMap<String, File> files) {
        params.put("name", getFileName());
        params.put("description", getFileDesc());
        // A local variable computed from the flags, not read from the operMode field.
        String operMode = "I";
        if ("F".equalsIgnoreCase(getType())) {
            // "false" when editing and "true" otherwise, so a new version or a new document is
            // always sent as a changed file.
            params.put("isFileChanged", forEdit ? String.valueOf(false) : String.valueOf(true));
            params.put("docExt", getFileDocExt());
            if (!TextUtils.isEmpty(localFilePath)) {
                files.put("fileData", new File(localFilePath));
            }
            params.put("iconPath", getIconPath());
            // expiryDate is sent only when non-empty; expiryEnable is never consulted here.
            if (!TextUtils.isEmpty(getExpiryDate())) {
                params.put("expiryDate", getExpiryDate());
            }
        } else if ("D".equalsIgnoreCase(getType())) {
            params.put("isFileChanged", forEdit ? String.valueOf(false) : String.valueOf(true));
            params.put("docExt", "");
        }

        // forEdit wins over forNewVersion: with both true the mode is "E", with only forNewVersion
        // it is "N", and with neither it stays "I".
        if (forEdit) {
            operMode = "E";
        } else if (forNewVersion) {
            operMode = "N";
        }
        params.put("operMode", operMode);
        // Every type except "D" ends up sending the extension derived from the local file path;
        // "D" keeps an empty docExt.
        params.put("docExt", "D".equalsIgnoreCase(getType()) ? "" : getFileDocExt());
        // The permission entry is built from the context and the operMode just computed, so it has
        // to come after the flag checks.
        params.put("permArr", getPermissionSerializeMap(context, operMode));
        // An unset or empty version is sent as "1".
        params.put("version", TextUtils.isEmpty(version) ? String.valueOf(1) : version);
        params.put("type", type);
        // Falls back to "en_US" when the chosen language has an empty alpha code.
        params.put("langCode", TextUtils.isEmpty(langCode.getLANG_ALPHA_CODE()) ? "en_US" : langCode.getLANG_ALPHA_CODE());
    }

    public String getPath() {
        return path;
    }

    public String getRefPath() {
        return refPath;
    }

    public HashSet<OrgData> getSelectedOrgLevelSet() {
        return selectedOrgLevelSet;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Stores the list in GlobalData rather than in a field, so it is not carried by this object's
     * serialized form.
     */
    public void initializeOrgLevel(ArrayList<OrgData> orgData) {
        GlobalData.getInstance().put(Hex.toHex(UploadDocumentResponse.class.getSimpleName()), orgData);
    }

    public boolean isExpiryEnable() {
        return expiryEnable;
    }

    public boolean isForCopy() {
        return forCopy;
    }

    public boolean isForEdit() {
        return forEdit;
    }

    public boolean isForNewVersion() {
        return forNewVersion;
    }

    public void setCategoryOption(CategoryOption categoryOption) {
        this.categoryOption = categoryOption;
    }

    public void setDocExt(String docExt) {
        this.docExt = docExt;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setDocParentTitle(String docParentTitle) {
        this.docParentTitle = docParentTitle;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExpiryEnable(boolean expiryEnable) {
        this.expiryEnable = expiryEnable;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderOption(FolderOption folderOption) {
        this.folderOption = folderOption;
    }

    public void setForCopy(boolean forCopy) {
        this.forCopy = forCopy;
    }

    public void setForEdit(boolean forEdit) {
        this.forEdit = forEdit;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setLangCode(DocumentLanguage langCode) {
        this.langCode = langCode;
    }

    /**
     * Looks up the language list stored in GlobalData under "D101" and matches the code through
     * DocumentLanguage's equality by way of indexOf. When the list is missing or empty, or has no
     * match, it uses en_US / English(US).
     */
    public void setLanguageConfig(String languageCode) {
        DocumentLanguage documentLanguage;
        ArrayList<DocumentLanguage> languages = GlobalData.getInstance().get("D101", new TypeToken<ArrayList<DocumentLanguage>>() {
        }.getType());
        if (languages != null && !languages.isEmpty()) {
            int index = languages.indexOf(new DocumentLanguage(languageCode));
            if (index != -1) {
                documentLanguage = languages.get(index);
            } else {
                documentLanguage = new DocumentLanguage("en_US", "English(US)");
            }
        } else {
            documentLanguage = new DocumentLanguage("en_US", "English(US)");
        }
        setLangCode(documentLanguage);
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setOperMode(String operMode) {
        this.operMode = operMode;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRefPath(String refPath) {
        this.refPath = refPath;
    }

    public void setSelectedOrgLevelSet(HashSet<OrgData> selectedOrgLevelSet) {
        this.selectedOrgLevelSet = selectedOrgLevelSet;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Calls the inherited setChanged before notifyObservers, passing the given response on to the
     * observers.
     */
    public void updateObservers(Object response) {
        setChanged();
        notifyObservers(response);
    }
}
