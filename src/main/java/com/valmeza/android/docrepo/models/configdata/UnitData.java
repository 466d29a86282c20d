/*
 * Holds a unit or store record: its id, parent id, name, organization level and a key, which Gson
 * fills from the serialized names. Only the name getter changes the stored value on the way out;
 * every other getter returns its field as stored.
 */
package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class UnitData implements Serializable {
    @SerializedName("parentId")
    private String parentId;
    @SerializedName("storeId")
    private String storeId;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("storeOrgLevel")
    private String storeOrgLevel;
    @SerializedName("unitSkey")
    private String unitSkey;

    public String getParentId() {
        return parentId;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Returns the store name with HTML decoded. Any exception from the decoder is swallowed and
     * the raw name is returned, so a caller cannot tell whether decoding happened.
     */
    public String getStoreName() {
        try{
            return StringUtils.INSTANCE.htmlDecoded(storeName);
        } catch(Exception e) {
            //ignored
        }
        return storeName;
    }

    public String getStoreOrgLevel() {
        return storeOrgLevel;
    }

    public String getUnitSkey() {
        return unitSkey;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreOrgLevel(String storeOrgLevel) {
        this.storeOrgLevel = storeOrgLevel;
    }

    public void setUnitSkey(String unitSkey) {
        this.unitSkey = unitSkey;
    }
}
