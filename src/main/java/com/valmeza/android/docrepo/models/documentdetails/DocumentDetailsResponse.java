/*
 * Gson model for a server reply whose "response" object holds one document's setup record under
 * the DOCSETUP key and its permission entries, keyed by string, under DOCPERMISSION. The class
 * extends RSPServerResponse for the fields common to replies.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.io.Serializable;
import java.util.HashMap;

public class DocumentDetailsResponse extends RSPServerResponse {
    @SerializedName("response")
    private DocumentDetail response;

    public DocumentDetail getResponse() {
        return response;
    }

    public class DocumentDetail implements Serializable {

        @SerializedName("DOCSETUP")
        DocumentSetupModel setupModel;

        @SerializedName("DOCPERMISSION")
       HashMap<String, DocumentPermission> permissionHashMap;

        /**
         * Returns the stored map itself, not a copy, so changes made through it show in this
         * object; it is null when DOCPERMISSION is absent.
         */
        public HashMap<String, DocumentPermission> getPermissionHashMap() {
            return permissionHashMap;
        }

        public DocumentSetupModel getSetupModel() {
            return setupModel;
        }

        public void setPermissionHashMap(HashMap<String, DocumentPermission> permissionHashMap) {
            this.permissionHashMap = permissionHashMap;
        }
    }
}
