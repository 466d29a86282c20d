/*
 * Gson-mapped module-permission response: a status string plus the "response" array, parsed into
 * DocModulePerm entries. There are no setters, so both values come only from deserialization.
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Permission response for module permission of doc repservice.
 */
public final class DocModulePermResp implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("response")
    private List<DocModulePerm> modulePerms;

    public String getStatus() {
        return status;
    }

    public List<DocModulePerm> getModulePerms() {
        return modulePerms;
    }
}
