/*
 * Gson-mapped sort option made of display text, order, resource key and column name. Two options
 * are equal only when all four strings match, and hashCode covers the same four fields. A static
 * helper maps a criteria id string to a fixed English label.
 */
package com.valmeza.android.docrepo.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class DocSortCriteriaModel implements Serializable {

    @SerializedName("defaultText")
    private String sortCriteriaName;

    @SerializedName("order")
    private String order;

    @SerializedName("resourceKey")
    private String resourceKey;

    @SerializedName("clmnName")
    private String sortCriteriaClmnName;

    /**
     * Maps "1" to "Size", "2" to "Creation Date" and "3" to "Name", and any other id yields "".
     * The labels are string literals rather than resources, so they do not vary with locale.
     * sortCriteria must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public static String getCriteriaDescForId(Context context, String sortCriteria) {
        String criteriaDesc = "";
        switch (sortCriteria) {
            case "1":
                criteriaDesc = "Size";
                break;
            case "2":
                criteriaDesc = "Creation Date";
                break;
            case "3":
                criteriaDesc = "Name";
                break;
        }
        return criteriaDesc;
    }

    public String getSortCriteriaName() {
        return sortCriteriaName;
    }

    public String getOrder() {
        return order;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getSortCriteriaClmnName() {
        return sortCriteriaClmnName;
    }

    public void setSortCriteriaName(String sortCriteriaName) {
        this.sortCriteriaName = sortCriteriaName;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setSortCriteriaClmnName(String sortCriteriaClmnName) {
        this.sortCriteriaClmnName = sortCriteriaClmnName;
    }

    @Override
    public String toString() {
        // Inserts the four values into a JSON-shaped template without quoting them. For example,
        // order "ASC" and text "Size" give {"order":ASC,"defaultText":Size,...}, and null values
        // appear as null.
        return String.format("{\"order\":%s,\"defaultText\":%s,\"clmnName\":%s,\"resourceKey\":%s}", order, sortCriteriaName, sortCriteriaClmnName, resourceKey);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DocSortCriteriaModel mDocSortCriteria = (DocSortCriteriaModel) obj;
        // All four fields of this object are dereferenced, so they must be non-null. A null field
        // on the other object compares unequal.
        if (!sortCriteriaName.equals(mDocSortCriteria.sortCriteriaName)
                || !sortCriteriaClmnName.equals(mDocSortCriteria.sortCriteriaClmnName)
                || !resourceKey.equals(mDocSortCriteria.resourceKey)
                || !order.equals(mDocSortCriteria.order)
                ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts nulls and uses the same four fields as equals, so equal options
        // produce equal hashes.
        return Objects.hash(sortCriteriaName, sortCriteriaClmnName, resourceKey, order);
    }

}
