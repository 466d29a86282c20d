package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.z.c_2;

import java.io.Serializable;

public class DocumentIcon implements Serializable {
    /**
     * Spelled "iocnPath", unlike "iconPath" in DocumentSetupModel; the two classes use different
     * keys.
     */
    @c_2("iocnPath")
    private String iocnPath;
    @c_2("name")
    private String name;

    public String getIocnPath() {
        return iocnPath;
    }

    public String getName() {
        return name;
    }
}
