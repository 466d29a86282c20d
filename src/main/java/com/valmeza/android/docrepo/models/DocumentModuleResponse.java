/*
 * Gson maps a module-list reply into this two-level envelope: a top-level status string and a
 * nested response object that holds the list of DocumentModule entries. Either level stays null
 * when its JSON key is absent, so callers check getResponse() before calling getModuleList().
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DocumentModuleResponse implements Serializable {


    @SerializedName("response")
    private ModuleResponse response;

    @SerializedName("status")
    private String status;

    public ModuleResponse getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setResponse(ModuleResponse response) {
        this.response = response;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public static class ModuleResponse implements Serializable {


        /**
         * Null when the JSON has no moduleList key; searches in the list go through
         * DocumentModule's key-or-id equality.
         */
        @SerializedName("moduleList")
        private List<DocumentModule> moduleList;

        public List<DocumentModule> getModuleList() {
            return moduleList;
        }

        public void setModuleList(List<DocumentModule> moduleList) {
            this.moduleList = moduleList;
        }
    }
}
