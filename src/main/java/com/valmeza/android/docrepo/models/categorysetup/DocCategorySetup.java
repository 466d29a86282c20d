/*
 * Gson reads this category node from JSON, and Room stores it in the table "doccategorysetup" with
 * catId as the primary key. The attributes object is written to its column through
 * DocAttributeConverter. The permission map and the UI flags for expansion, adding a subcategory
 * and editing are marked @Ignore, so Room neither saves nor restores them. Identity rests on catId
 * alone: equals and hashCode both use it, so two copies with different names or flags count as the
 * same entry in sets and lists.
 */
package com.valmeza.android.docrepo.models.categorysetup;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.converters.DocAttributeConverter;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Room cannot store a DocAttributes column without this converter, which turns it into a storable
 * value and back.
 */
@Entity(tableName = "doccategorysetup")
@TypeConverters({DocAttributeConverter.class})
public class DocCategorySetup implements Serializable {


    @SerializedName("attributes")
    private DocAttributes attributes;

    @SerializedName("description")
    private String description;

    @SerializedName("hasChild")
    private String hasChild;

    @SerializedName("name")
    private String name;

    @SerializedName("order")
    private int order;

    // Not persisted, so entities loaded from the database have a null permission map until it is
    // set again.
    @Ignore
    @SerializedName("permission")
    HashMap<String, DocumentPermission> permissionHashMap;

    @SerializedName("status")
    private String status;

    // Serves as both the JSON key "catId" and the Room primary key, and it is also the only field
    // that equals and hashCode use.
    @SerializedName("catId")
    @PrimaryKey
    private int catId;

    // The JSON key starts with a lower-case "p" while the field starts with an upper-case "P"; the
    // annotation bridges the two.
    @SerializedName("pCatId")
    private int PCatId;

    // The empty default only applies when the constructor runs. Gson finds no no-argument
    // constructor here, so it may create instances without running one and leave this null when
    // the JSON omits "sub_cat".
    @SerializedName("sub_cat")
    private String subCat = "";

    @SerializedName("treeId")
    private int treeId;

    @SerializedName("lvlIdx")
    private int lvlIdx;

    // UI-only state that Room ignores and equals does not consult, so it resets to false on every
    // load from the database.
    @Ignore
    boolean isExpanded;

    @Ignore
    boolean addSubCategory, editCategory;

   // This is the only constructor. Room can match its parameter to the catId column and fill the
   // remaining columns through the setters.
   public DocCategorySetup(int catId) {
      this.catId = catId;
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || DocCategorySetup.class != o.getClass()) {
         return false;
      }
      DocCategorySetup setup = ((DocCategorySetup) o);
      // Names, order, status and UI flags play no part, so a reloaded copy equals the one shown on
      // screen if their catIds agree.
      return this.catId == setup.catId;
   }

   @Override
   public int hashCode() {
      // Using catId itself keeps the hash consistent with equals; for example, catId 12 hashes to
      // 12.
      return catId;
   }

   public DocAttributes getAttributes() {
      return attributes;
   }

   public int getCatId() {
      return catId;
   }

   public String getDescription() {
      return description;
   }

   public String getHasChild() {
      return hasChild;
   }

   public int getLvlIdx() {
      return lvlIdx;
   }

   public String getName() {
      return name;
   }

   public int getOrder() {
      return order;
   }

   public int getPCatId() {
      return PCatId;
   }

   public HashMap<String, DocumentPermission> getPermissionHashMap() {
      return permissionHashMap;
   }

   public String getStatus() {
      return status;
   }

   public String getSubCat() {
      return subCat;
   }

   public int getTreeId() {
      return treeId;
   }

   public void setAttributes(DocAttributes attributes) {
      this.attributes = attributes;
   }

   public void setCatId(int catId) {
      this.catId = catId;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setHasChild(String hasChild) {
      this.hasChild = hasChild;
   }

   public void setLvlIdx(int lvlIdx) {
      this.lvlIdx = lvlIdx;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setOrder(int order) {
      this.order = order;
   }

   public void setPCatId(int PCatId) {
      this.PCatId = PCatId;
   }

   public void setStatus(String status) {
      this.status = status;
   }

   public void setSubCat(String subCat) {
      this.subCat = subCat;
   }

   public void setTreeId(int treeId) {
      this.treeId = treeId;
   }

   // Only "Y" or "y" counts as true; a null or any other hasChild value gives false.
   public boolean hasChildAvailable() {
      return "Y".equalsIgnoreCase(hasChild);
   }

   public boolean isAddSubCategory() {
      return addSubCategory;
   }

   public void setAddSubCategory(boolean addSubCategory) {
      this.addSubCategory = addSubCategory;
   }

   public boolean isEditCategory() {
      return editCategory;
   }

   public void setEditCategory(boolean editCategory) {
      this.editCategory = editCategory;
   }

   public boolean isExpanded() {
      return isExpanded;
   }

   public void setExpanded(boolean expanded) {
      isExpanded = expanded;
   }

}
