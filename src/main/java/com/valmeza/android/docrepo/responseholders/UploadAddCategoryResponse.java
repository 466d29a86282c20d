/*
 * Holds the category being added or edited as a single shared instance. It collects name, order,
 * level, description, approvers, reviewers, notifications and attributes alongside the permission
 * tracking inherited from BaseResponse. Each list setter replaces the whole list and, when given a
 * removed item marked as from the server, records that item in a matching deleted map keyed by its
 * toString. The deleted-data getters turn those maps into fresh lists. getInstance creates the
 * instance lazily, and resetInstance and clearData discard it.
 */
package com.valmeza.android.docrepo.responseholders;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.Attributes;
import com.valmeza.android.docrepo.models.DocNotificationsModel;
import com.valmeza.android.docrepo.models.DocPermitsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class UploadAddCategoryResponse extends BaseResponse implements Serializable {
    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized UploadAddCategoryResponse getInstance() {
        if (addCategoryResponse == null) {
            addCategoryResponse = new UploadAddCategoryResponse();
        }
        return addCategoryResponse;
    }

    /**
     * Drops the shared instance. Holders of the old reference keep it, and the next getInstance
     * call builds a new one with the constructor defaults.
     */
    public static void resetInstance() {
        addCategoryResponse = null;
    }

    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "order")
    private int order;
    @SerializedName(value = "lvlIdx")
    private int lvlIdx;
    @SerializedName(value = "authToken")
    private String authToken;
    @SerializedName(value = "domainId")
    private String domainId;
    @SerializedName(value = "description")
    private String description;

    @SerializedName(value = "approverData")
    private ArrayList<DocPermitsModel> approverData;
    @SerializedName(value = "reviewerData")
    private ArrayList<DocPermitsModel> reviewerData;
    @SerializedName(value = "notificationData")
    private ArrayList<DocNotificationsModel> notificationData;
    @SerializedName(value = "attributes")
    private ArrayList<Attributes> attributes;
    @SerializedName(value = "status")
    private String status;
    @SerializedName(value = "sub_cat")
    private String sub_cat;
    @SerializedName(value = "deletedApproverDataMap")
    private HashMap<String, DocPermitsModel> delApproverMap;
    @SerializedName(value = "deletedReviewerDataMap")
    private HashMap<String, DocPermitsModel> delReviewerMap;
    @SerializedName(value = "deletednNotificationData")
    private HashMap<String, DocNotificationsModel> delNotificationMap;
    /**
     * Static, so Gson skips it and it is not part of the serialized request.
     */
    private static UploadAddCategoryResponse addCategoryResponse;

    /**
     * Private, so instances come only from getInstance or clearData. The name starts empty and
     * allChecked starts at 1 instead of the base -1; the list fields stay null until set.
     */
    private UploadAddCategoryResponse() {
        name = "";
        delApproverMap = new HashMap<>(1, 1f);
        delReviewerMap = new HashMap<>(1, 1f);
        delNotificationMap = new HashMap<>(1, 1f);
        allChecked = 1;
    }

    public void clearData() {
        // Replaces the shared instance rather than clearing this object, so the caller's reference
        // still holds the old data while later getInstance calls return the new instance.
        addCategoryResponse = new UploadAddCategoryResponse();
    }

    public ArrayList<DocPermitsModel> getApproverData() {
        return approverData;
    }

    public ArrayList<Attributes> getAttributes() {
        return attributes;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Returns a new list on each call, empty when the map is null or empty, and changing it does
     * not touch the map. Order follows HashMap iteration, not the order of deletion.
     */
    public ArrayList<DocPermitsModel> getDeletedApproverData() {
        ArrayList<DocPermitsModel> permissionList = new ArrayList<>(0);
        if (delApproverMap != null && !delApproverMap.values().isEmpty())
            permissionList.addAll(delApproverMap.values());
        return permissionList;
    }

    public ArrayList<DocNotificationsModel> getDeletedNotificationData() {
        ArrayList<DocNotificationsModel> notificationList = new ArrayList<>(0);
        if (delNotificationMap != null && !delNotificationMap.values().isEmpty())
            notificationList.addAll(delNotificationMap.values());
        return notificationList;
    }

    public ArrayList<DocPermitsModel> getDeletedReviewerData() {
        ArrayList<DocPermitsModel> permissionList = new ArrayList<>(0);
        if (delReviewerMap != null && !delReviewerMap.values().isEmpty())
            permissionList.addAll(delReviewerMap.values());
        return permissionList;
    }

    public String getDescription() {
        // A null or empty description reads as "".
        return TextUtils.isEmpty(description) ? "" : description;
    }

    public String getDomainId() {
        return domainId;
    }

    public int getLvlIdx() {
        return lvlIdx;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DocNotificationsModel> getNotificationData() {
        return notificationData;
    }

    public int getOrder() {
        return order;
    }

    public ArrayList<DocPermitsModel> getReviewerData() {
        return reviewerData;
    }

    public String getStatus() {
        return status;
    }

    public String getSub_cat() {
        return sub_cat;
    }

    /**
     * The second argument is the removed approver, if any. It is recorded for deletion only when
     * its isFromServer returns true, so an approver added locally and then removed is simply
     * dropped. A later one with the same toString key replaces the earlier record.
     */
    public void setApproverData(ArrayList<DocPermitsModel> approverData, DocPermitsModel docPermitsModel) {
        this.approverData = approverData;
        if (docPermitsModel != null && docPermitsModel.isFromServer())
            delApproverMap.put(docPermitsModel.toString(), docPermitsModel);
    }

    public void setAttributes(ArrayList<Attributes> attributes) {
        this.attributes = attributes;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setLvlIdx(int lvlIdx) {
        this.lvlIdx = lvlIdx;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same rule as setApproverData, recorded in the notification deleted map.
     */
    public void setNotificationData(ArrayList<DocNotificationsModel> notificationData, DocNotificationsModel docNotificationModel) {
        this.notificationData = notificationData;
        if (docNotificationModel != null && docNotificationModel.isFromServer())
            delNotificationMap.put(docNotificationModel.toString(), docNotificationModel);
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Same rule as setApproverData, recorded in the reviewer deleted map.
     */
    public void setReviewerData(ArrayList<DocPermitsModel> reviewerData, DocPermitsModel docPermitsModel) {
        this.reviewerData = reviewerData;
        if (docPermitsModel != null && docPermitsModel.isFromServer())
            delReviewerMap.put(docPermitsModel.toString(), docPermitsModel);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }
}
