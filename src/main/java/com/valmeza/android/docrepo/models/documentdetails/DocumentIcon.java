/*
 * Gson model for one icon entry, holding the path read from the JSON key "iocnPath" and the icon
 * name; either stays null when its key is absent.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentIcon implements Serializable {
    @SerializedName("iocnPath")
    private String iocnPath;
    @SerializedName("name")
    private String name;

    public String getIocnPath() {
        return iocnPath;
    }

    public String getName() {
        return name;
    }
}
