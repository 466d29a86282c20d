/*
 * Gson-mapped record of one distribution entry: a count, an id, a one-letter category code, an
 * execution level, criteria text, a timestamp and a list of selected units. Identity rests on
 * distId alone, since equals and hashCode both use only that field. Two entries with the same id
 * are therefore interchangeable in sets and maps whatever their other fields hold.
 * getDistCategoryName turns the category code into a localized label.
 */
package com.valmeza.android.docrepo.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DocDistribution implements Serializable {

    @SerializedName("count")
    private int count;
    @SerializedName("distId")
    private int distId;
    @SerializedName("distCategory")
    private String distCategory;
    @SerializedName("executionLevel")
    private String executionLevel = "";
    @SerializedName("unitData")
    private ArrayList<DocStoreSelectedModel> unitDataList;
    @SerializedName("lastUpdateTime")
    private String lastUpdateTime;
    @SerializedName("distCriteria")
    private String distCriteria;

    public ArrayList<DocStoreSelectedModel> getUnitDataList() {
        return unitDataList;
    }

    public String getDistCriteria() {
        return distCriteria;
    }

    public int getCount() {
        return count;
    }

    public int getDistId() {
        return distId;
    }

    public String getExecutionLevel() {
        return executionLevel;
    }

    public String getDistCategory() {
        return distCategory;
    }

    /**
     * The codes "S", "A", "T" and "D" map to string resources, and any other code is returned
     * unchanged as its own label. distCategory must be non-null, because a switch on a null String
     * throws NullPointerException.
     */
    public String getDistCategoryName(Context context) {
        String distKeyName = "";
        switch (distCategory) {
            case "S":
                distKeyName = context.getString(R.string.SPECIFIC_STORES);
                break;
            case "A":
                distKeyName = context.getString(R.string.ALL_STORES);
                break;
            case "T":
                distKeyName = context.getString(R.string.ATTRIBUTE_SELECTION);
                break;
            case "D":
                distKeyName = context.getString(R.string.DISTRIBUTION_LIST);
                break;
            default:
                distKeyName = distCategory;

        }
        return distKeyName;
    }

    /**
     * count is the only field with a setter, and changing it affects neither equality nor hash,
     * which depend on distId only.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DocDistribution mDocDistModel = (DocDistribution) obj;
        return distId == mDocDistModel.distId;
    }

    @Override
    public int hashCode() {
        return distId;
    }

}
