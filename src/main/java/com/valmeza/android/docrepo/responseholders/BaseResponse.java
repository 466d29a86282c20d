/*
 * Observable base for upload requests that track permission entries. It keeps a working list of
 * current entries and a map of entries removed from that list, keyed by
 * DocumentPermission.toString. deletePermFromListMap moves an entry from the list into the deleted
 * map, and isPermFromServer takes one back out of that map. getAllPermPermMap turns both into the
 * "add", "update" and "delete" maps, which getPermissionSerializeMap writes as JSON.
 */
package com.valmeza.android.docrepo.responseholders;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

public abstract class BaseResponse extends Observable {
    @SerializedName(value = "permArray")
    protected ArrayList<DocumentPermission> permArray;
    @SerializedName(value = "allChecked")
    public int allChecked = -1;
    @SerializedName(value = "deletedPermMap")
    protected HashMap<String, DocumentPermission> deletedPermMap;


    public BaseResponse() {
        permArray = new ArrayList<>(0);
        deletedPermMap = new HashMap<>(1, 1f);
    }


    /**
     * Records the entry under its toString key whatever its fromServer flag, then removes it from
     * the list. List removal uses DocumentPermission.equals, so it drops the first entry with the
     * same org level, id and dept id.
     */
    public void deletePermFromListMap(DocumentPermission docViewPermission) {
        if (docViewPermission != null)
            deletedPermMap.put(docViewPermission.toString(), docViewPermission);
        getPermArray().remove(docViewPermission);
    }

    /**
     * Each inner map is keyed by toString, so list entries with the same key collapse to the last
     * one. For example, with upload type "i" and two distinct entries, "add" holds both and
     * "update" stays empty. Any other type, including null, routes them to "update". All three
     * keys are always present, even when empty.
     */
    public HashMap<String, HashMap<String, ResponsePermission>> getAllPermPermMap(String uploadType) {
        HashMap<String, HashMap<String, ResponsePermission>> allPermissionMap = new HashMap<>(1, 1f);
        HashMap<String, ResponsePermission> permissionMapAdd = new HashMap<>(1, 1f);
        HashMap<String, ResponsePermission> permissionMapUpdate = new HashMap<>(1, 1f);
        HashMap<String, ResponsePermission> permissionMapDelete = new HashMap<>(1, 1f);
        try {
            if (permArray != null && !permArray.isEmpty()) {
                for (DocumentPermission perm : permArray) {
                    // upload type "I" sends the permissions as additions, any other as updates
                    if (!"I".equalsIgnoreCase(uploadType))
                        permissionMapUpdate.put(perm.toString(), new ResponsePermission(perm));
                    else permissionMapAdd.put(perm.toString(), new ResponsePermission(perm));
                }
            }
            if (deletedPermMap != null && !deletedPermMap.isEmpty()) {
                for (String key : deletedPermMap.keySet()) {
                    DocumentPermission perm = deletedPermMap.get(key);
                    if (perm != null)
                        permissionMapDelete.put(perm.toString(), new ResponsePermission(perm));
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("BaseResponse", e);
        }
        allPermissionMap.put("add", permissionMapAdd);
        allPermissionMap.put("update", permissionMapUpdate);
        allPermissionMap.put("delete", permissionMapDelete);
        return allPermissionMap;
    }

    public HashMap<String, DocumentPermission> getDeletedPermMap() {
        return deletedPermMap;
    }

    public ArrayList<DocumentPermission> getPermArray() {
        return permArray;
    }

    public HashMap<String, ResponsePermission> getPermMap() {
        // Uses the same toString keys as getAllPermPermMap, but does not split by upload type and
        // leaves out deleted entries.
        HashMap<String, ResponsePermission> responsePermissionMap = new HashMap<>(0);
        if (permArray != null && !permArray.isEmpty()) {
            for (DocumentPermission perm : permArray) {
                responsePermissionMap.put(perm.toString(), new ResponsePermission(perm));
            }
        }
        return responsePermissionMap;
    }

    public String getPermissionSerializeMap(Context context, String uploadType) {
        DRGsonFactory drFactory = new DRGsonFactory(context);
        // The JSON has the three top-level keys "add", "update" and "delete", serialized with the
        // Gson that DRGsonFactory builds for this context.
        return drFactory.getGSONParser().create().toJson(getAllPermPermMap(uploadType));
    }

    /**
     * Returns true and removes the entry only when its toString key is in the deleted map, so a
     * second call for the same key returns false.
     */
    public boolean isPermFromServer(DocumentPermission docViewPermission) {
        if (docViewPermission != null && deletedPermMap != null) {
            if (deletedPermMap.get(docViewPermission.toString()) != null) {
                deletedPermMap.remove(docViewPermission.toString());
                return true;
            }
        }
        return false;
    }

    public void setPermArray(ArrayList<DocumentPermission> permArray) {
        this.permArray = permArray;
    }

}
