/*
 * Stores a category node in the Room table documentcategory, keyed on the inherited id, with
 * DocPermConverter and DocAttributeConverter turning the permission and attributes objects into
 * column values. Besides the base fields it carries the node's tree id, level index, parent id,
 * sort order and a raw children string, all copied straight in and out by plain accessors.
 * DocumentNavigatorModel reads treeId and lvlIdx from it when building a navigation record.
 */
package com.valmeza.android.docrepo.models.documents;

import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.converters.DocAttributeConverter;
import com.valmeza.android.docrepo.converters.DocPermConverter;
import com.valmeza.android.docrepo.models.categorysetup.DocAttributes;

@Entity(tableName = "documentcategory", primaryKeys = {"id"})
@TypeConverters({DocPermConverter.class, DocAttributeConverter.class})
public class DocumentCategory extends BaseDocument {
    @SerializedName("treeId")
    private int treeId;

    @SerializedName("lvlIdx")
    private int lvlIdx;

    @SerializedName("pId")
    private int Pid;

    @SerializedName("children")
    private String children;

    public DocAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(DocAttributes attributes) {
        this.attributes = attributes;
    }

    @SerializedName("order")
    private int order;

    @SerializedName("attributes")
    private DocAttributes attributes;

    public String getChildren() {
        return children;
    }

    public int getOrder() {
        return order;
    }

    public int getTreeId() {
        return treeId;
    }

    public int getLvlIdx() {
        return lvlIdx;
    }

    public int getPid() {
        return Pid;
    }

    // BaseDocument has no setter for hasChild, so this one is the way to fill it; hasChild() still
    // treats only "Y" as true.
    public void setHasChild(String hasChild) {
        this.hasChild = hasChild;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    public void setLvlIdx(int lvlIdx) {
        this.lvlIdx = lvlIdx;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public DocViewPermission getViewPermission() {
        return viewPermission;
    }

    public void setViewPermission(DocViewPermission viewPermission) {
        this.viewPermission = viewPermission;
    }

    public String getHasChild() {
        return hasChild;
    }
}
