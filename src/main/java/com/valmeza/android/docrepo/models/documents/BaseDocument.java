/*
 * Holds the fields shared by categories and documents, read from JSON by Gson through the
 * @SerializedName keys. Identity rests on id alone: equals and hashCode both use it, so hashed
 * collections treat two instances with the same id as one entry. The expansion fields hold the
 * open state, level, parent id and child list, and @Ignore keeps Room from storing them in the
 * subclasses' tables. Name and description are stored raw and URL-decoded only when read.
 */
package com.valmeza.android.docrepo.models.documents;

import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

public class BaseDocument implements Cloneable, Serializable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        return obj == null ? this : obj;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseDocument)) {
            return false;
        }
        BaseDocument dModel = (BaseDocument) obj;
        return id == dModel.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does; id 5 gives 5 and id
        // 2^32 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    @SerializedName("id")
    protected long id;

    @SerializedName("viewPermission")
    protected DocViewPermission viewPermission;

    @SerializedName("hasChild")
    protected String hasChild;

    @SerializedName("name")
    protected String name;

    @SerializedName("description")
    protected String description;

    @SerializedName("isExpanded")
    @Ignore
    protected boolean isExpanded;

    @SerializedName("expandedLevel")
    @Ignore
    protected int expandedLevel = 0;

    @SerializedName("expandedParentId")
    @Ignore
    protected long expandedParentId = 0;

    @Ignore
    protected ArrayList<BaseDocument> expandedChildList;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        try{
            // URLDecoder turns escapes and '+' into text, so "My%20File+1" reads as "My File 1"; a
            // malformed escape or a null name lands in the catch and returns the raw value.
            return URLDecoder.decode(name,"UTF-8");
        } catch (Exception e){
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        try{
            return URLDecoder.decode(description,"UTF-8");
        } catch (Exception e){
            return description;
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasChild() {
        // Only "Y" in any case counts; null or any other value means no children.
        return "Y".equalsIgnoreCase(hasChild);
    }


    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public ArrayList<BaseDocument> getExpandedChildList() {
        return expandedChildList;
    }

    public void setExpandedChildList(ArrayList<BaseDocument> expandedChildList) {
        this.expandedChildList = expandedChildList;
    }

    public int getExpandedLevel() {
        return expandedLevel;
    }

    public void setExpandedLevel(int expandedLevel) {
        this.expandedLevel = expandedLevel;
    }

    public long getExpandedParentId() {
        return expandedParentId;
    }

    public void setExpandedParentId(long expandedParentId) {
        this.expandedParentId = expandedParentId;
    }
}
