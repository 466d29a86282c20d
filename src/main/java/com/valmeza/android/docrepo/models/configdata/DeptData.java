package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

/**
 * Department entry of a profile (getProfileDept) and of the config JSON. Serializable because it
 * is passed as an intent extra.
 */
public class DeptData implements Serializable {
    @SerializedName("deptId")
    private String deptId;
    @SerializedName("deptName")
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    /**
     * Returns the HTML-decoded department name. The stored value is the fallback if decoding
     * throws an exception.
     */
    public String getDeptName() {
        try{
            return StringUtils.INSTANCE.htmlDecoded(deptName);
        } catch(Exception e) {
            //ignored
        }
        return deptName;
    }
}
