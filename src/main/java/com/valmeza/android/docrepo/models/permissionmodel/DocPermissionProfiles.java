/*
 * Serializable container for the profiles part of a permission response: a map of permissions
 * keyed by string, a list of profile strings and a map from string keys to string lists. Only the
 * permission map has a setter.
 */
package com.valmeza.android.docrepo.models.permissionmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DocPermissionProfiles implements Serializable {
    /**
     * Gson reads this map from either "profiles" or "profileMap" and writes it under "profiles".
     */
    @SerializedName(value = "profiles", alternate = "profileMap")
    private HashMap<String, DocumentPermission> hashMap;
    @SerializedName(value = "profileArray")
    ArrayList<String> profileArray;
    @SerializedName(value = "orgProfileMap")
    HashMap<String, ArrayList<String>> orgProfileMap;

    public HashMap<String, DocumentPermission> getHashMap() {
        return hashMap;
    }

    public HashMap<String, ArrayList<String>> getOrgProfileMap() {
        return orgProfileMap;
    }

    public ArrayList<String> getProfileArray() {
        return profileArray;
    }

    public void setHashMap(HashMap<String, DocumentPermission> hashMap) {
        this.hashMap = hashMap;
    }
}
