/*
 * Holds seven labelled text fields (entity, event, org, unit, profile, dept, user) that can be
 * filled from a comma-separated "KEY-value" string by ParseDescription, read by Gson through the
 * serialized names, and written back out as labelled summaries by the get...Desc methods.
 * Instances also pass through an Android Bundle: onSaveInstanceState stores this object under the
 * key "DocDescriptionModel" and the static onRestoreInstanceState reads that same key, so the two
 * keys must stay identical. Every field starts as an empty string, so a field that no input sets
 * reads as "" rather than null.
 */
package com.valmeza.android.docrepo.models;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocDescriptionModel implements Serializable {

    /**
     * The "" defaults mean that, for a field that was never set, the description builders append
     * nothing rather than the text "null".
     */
    @SerializedName("entity")
    private String entity = "";

    @SerializedName("event")
    private String event = "";

    @SerializedName("org")
    private String org = "";

    @SerializedName("unit")
    private String unit = "";

    @SerializedName("profile")
    private String profile = "";

    @SerializedName("dept")
    private String dept = "";

    @SerializedName("user")
    private String user = "";

    /**
     * Always returns a new model and never returns null; null or empty input leaves every field at
     * "". Keys must match exactly, including case and spacing, so "org-x" sets nothing, and
     * unknown keys are skipped. When the same key appears twice, the later pair overwrites the
     * earlier one.
     */
    public static DocDescriptionModel ParseDescription(String descriptionString) {

        DocDescriptionModel docDescriptionModel = new DocDescriptionModel();

        if (!TextUtils.isEmpty(descriptionString)) {
            // Splitting on "," means a value cannot itself contain a comma; its remainder would be
            // treated as a separate pair.
            String[] descSplitArr = descriptionString.split(",");

            if (descSplitArr.length > 0) {
                // Each pair has its first '-' turned into '#' before splitting, so "USER-a-b"
                // becomes "USER#a-b" and then ["USER", "a-b"], keeping any later hyphens inside
                // the value.
                for (String descSplitErr : descSplitArr) {
                    // Only the first '-' separates the key from its value
                    String[] fieldSpiltStr = descSplitErr.replaceFirst("-", "#").split("#");

                    // Pairs that do not yield exactly two parts are ignored. "ORG" with no hyphen
                    // gives one part. "ORG-" becomes "ORG#", whose trailing empty part is dropped
                    // by split, also leaving one part. A value containing '#' gives three or more
                    // parts.
                    if (fieldSpiltStr.length == 2) {
                        switch (fieldSpiltStr[0]) {
                            case "ORG":
                                docDescriptionModel.setOrg(fieldSpiltStr[1]);
                                break;
                            case "UNIT":
                                docDescriptionModel.setUnit(fieldSpiltStr[1]);
                                break;
                            case "PROFILE":
                                docDescriptionModel.setProfile(fieldSpiltStr[1]);
                                break;
                            case "DEPT":
                                docDescriptionModel.setDept(fieldSpiltStr[1]);
                                break;
                            case "USER":
                                docDescriptionModel.setUser(fieldSpiltStr[1]);
                                break;
                            case "ENTITY":
                                docDescriptionModel.setEntity(fieldSpiltStr[1]);
                                break;
                            case "EVENT":
                                docDescriptionModel.setEvent(fieldSpiltStr[1]);
                                break;
                        }
                    }
                }
            }
        }
        return docDescriptionModel;
    }

    /**
     * Returns null when the bundle holds nothing under "DocDescriptionModel". A non-null value of
     * another type under that key fails the cast with ClassCastException, and the bundle itself
     * must be non-null.
     */
    public static DocDescriptionModel onRestoreInstanceState(Bundle bundle) {
        Object object = bundle.getSerializable("DocDescriptionModel");
        if (object != null) {
            return (DocDescriptionModel) object;
        }
        return null;
    }

    public String getEntity() {
        return entity;
    }

    public String getEvent() {
        return event;
    }

    public String getOrg() {
        return org;
    }

    public String getUnit() {
        return unit;
    }

    public String getProfile() {
        return profile;
    }

    public String getDept() {
        return dept;
    }

    public String getUser() {
        return user;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Produces "ORG -<org>,UNIT -<unit>"; for example, org "North" and unit "12" give "ORG
     * -North,UNIT -12".
     */
    public String getDistributionDesc() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ORG -").append(org).append(",");
        stringBuilder.append("UNIT -").append(unit);

        return stringBuilder.toString();
    }

    /**
     * Joins five labelled pairs with commas. The label spacing is not uniform: "ORG -", "UNIT -"
     * and "PROFILE -" carry a space, while "DEPT-" and "USER-" do not.
     */
    public String getReviewerDesc() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ORG -").append(org).append(",");
        stringBuilder.append("UNIT -").append(unit).append(",");
        stringBuilder.append("PROFILE -").append(profile).append(",");
        stringBuilder.append("DEPT-").append(dept).append(",");
        stringBuilder.append("USER-").append(user);
        return stringBuilder.toString();
    }

    /**
     * Builds the same five pairs as getReviewerDesc, preceded by "ENTITY -" and "EVENT -" pairs.
     */
    public String getNotificationsDesc() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ENTITY -").append(entity).append(",");
        stringBuilder.append("EVENT -").append(event).append(",");
        stringBuilder.append("ORG -").append(org).append(",");
        stringBuilder.append("UNIT -").append(unit).append(",");
        stringBuilder.append("PROFILE -").append(profile).append(",");
        stringBuilder.append("DEPT-").append(dept).append(",");
        stringBuilder.append("USER-").append(user);
        return stringBuilder.toString();
    }

    /**
     * For the same field values, yields text identical to getReviewerDesc.
     */
    public String getApproverDesc() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ORG -").append(org).append(",");
        stringBuilder.append("UNIT -").append(unit).append(",");
        stringBuilder.append("PROFILE -").append(profile).append(",");
        stringBuilder.append("DEPT-").append(dept).append(",");
        stringBuilder.append("USER-").append(user);
        return stringBuilder.toString();
    }

    /**
     * Stores the whole object as Serializable, so every field type must stay serializable for the
     * bundle write to succeed.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("DocDescriptionModel", this);
    }
}
