/*
 * Flattens a category or a document into one navigation record, saved in the Room table
 * documentnavigator and keyed on navId. The two converting constructors copy the shared id and
 * text fields plus the kind-specific ones, and getCategory and getDocument rebuild a bare model
 * from a record. The kind is marked twice: the constructor sets isDocument, while isCategory is
 * derived from treeId. Equality and hashing use only the copied id, not navId.
 */
package com.valmeza.android.docrepo.models.documents;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Entity(tableName = "documentnavigator")
public class DocumentNavigatorModel implements Serializable {
    @SerializedName("catId")
    private int catId = -1;

    @SerializedName("isDocument")
    private boolean isDocument;

    @SerializedName("pDocId")
    private int PdocId;

    /**
     * Stays -1 for records built from documents or with the no-argument constructor, which makes
     * isCategory() false for them.
     */
    @SerializedName("treeId")
    private int treeId = -1;

    @SerializedName("lvlIdx")
    private int lvlIdx;

    @PrimaryKey
    @SerializedName("navId")
    private int navId;

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    public int getNavId() {
        return navId;
    }

    public void setNavId(int navId) {
        this.navId = navId;
    }

    public boolean isCategory() {
        return treeId != -1;
    }

    public boolean isDocument() {
        return isDocument;
    }

    public void setDocument(boolean document) {
        isDocument = document;
    }

    public int getCatId() {
        return catId;
    }

    public int getPdocId() {
        return PdocId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setPdocId(int pdocId) {
        PdocId = pdocId;
    }

    public int getLvlIdx() {
        return lvlIdx;
    }

    public void setLvlIdx(int lvlIdx) {
        this.lvlIdx = lvlIdx;
    }

    public int getTreeId() {
        return treeId;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public DocumentNavigatorModel(DocumentCategory category) {
        // Both converting constructors set navId to 1, so every record built this way has the same
        // primary key.
        this.navId = 1;
        // Reads the field directly rather than through getName, so the name stays URL-encoded as
        // received.
        this.name = category.name;
        this.description = category.description;
        this.id = category.id;
        this.isDocument = false;
        this.lvlIdx = category.getLvlIdx();
        this.treeId = category.getTreeId();
    }

    public DocumentNavigatorModel(DocumentModel document) {
        this.navId = 1;
        this.name = document.name;
        this.description = document.description;
        this.id = document.id;
        this.isDocument = true;
        this.PdocId = document.getPdocId();
        this.catId = document.getCatId();
    }

    public DocumentNavigatorModel() {

    }

    /**
     * Only id, name, description and lvlIdx come back; treeId, parent id and permissions keep
     * DocumentCategory's defaults, so treeId reads 0 on the rebuilt object.
     */
    public DocumentCategory getCategory(){
        DocumentCategory category = new DocumentCategory();
        category.setId(this.id);
        category.setName(this.name);
        category.setDescription(this.description);
        category.setLvlIdx(this.lvlIdx);
        return category;
    }

    public DocumentModel getDocument(){
        // Rebuilds a document with just id, name, description, parent doc id and category id,
        // while status, docType and permissions stay null.
        DocumentModel document = new DocumentModel();
        document.setId(this.id);
        document.setName(this.name);
        document.setDescription(this.description);
        document.setPdocId(this.PdocId);
        document.setCatId(this.catId);
        return document;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance never compares equal; then matches on
        // id alone.
        if (obj == null || DocumentNavigatorModel.class != obj.getClass()) {
            return false;
        }
        DocumentNavigatorModel dModel = (DocumentNavigatorModel) obj;
        return id == dModel.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
