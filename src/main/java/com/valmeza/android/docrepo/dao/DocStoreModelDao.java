/*
 * Declares Room operations on the docstoremodel table: replacing inserts; deletes of all rows or
 * of rows filtered by exelLvl, category or storeId; lookups by unitSkey, hierarchyLevel or
 * storeId; and updates of the isSelected and isExpanded flags for one unitSkey or a list of them.
 */
package com.valmeza.android.docrepo.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.docrepo.distribution.models.DocStoreModel;

import java.util.List;

@Dao
public interface DocStoreModelDao {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(DocStoreModel itemModel);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(List<DocStoreModel> dashboardItemModel);
  
  @Query("DELETE FROM docstoremodel")
  void deleteAllModels();

  /**
   * The deleteAllModels overloads are chosen by argument type: no argument clears the table, an
   * int filters on exelLvl and a String filters on category.
   */
  @Query("DELETE FROM docstoremodel WHERE docstoremodel.exelLvl = :exelLvl")
  void deleteAllModels(int exelLvl);

  @Query("DELETE FROM docstoremodel WHERE docstoremodel.category = :category")
  void deleteAllModels(String category);
  
  /**
   * Returns the matching row, or null when no row has that unitSkey.
   */
  @Query("SELECT * FROM docstoremodel WHERE docstoremodel.unitSkey=:unitSKey")
  DocStoreModel getDocStore(int unitSKey);

  @Query("SELECT * FROM docstoremodel")
  List<DocStoreModel> getDocStoreList();

  @Query("SELECT * FROM docstoremodel where hierarchyLevel= :hierarchyLevel")
  List<DocStoreModel> getDocStoreList(int hierarchyLevel);

  /**
   * Each list element fills the IN clause, and results come back ordered by lvlSeqNo ascending
   * regardless of the list's order.
   */
  @Query("SELECT * FROM docstoremodel WHERE docstoremodel.unitSkey IN (:unitSkeys) ORDER BY docstoremodel.lvlSeqNo ASC")
  List<DocStoreModel> getDocStoreList(List<Integer> unitSkeys);
  
  /**
   * Counts the rows among the given keys whose isSelected equals the flag; Room stores the boolean
   * as 1 or 0, so true matches 1.
   */
  @Query("SELECT COUNT(*) FROM docstoremodel WHERE docstoremodel.unitSkey IN (:unitSkeys) AND docstoremodel.isSelected=:isSelected")
  int getSelectedCount(List<Integer> unitSkeys, boolean isSelected);
  
  @Query("SELECT * FROM docstoremodel WHERE docstoremodel.exelLvl =:exelLvl AND docstoremodel.isSelected=:isSelected")
  List<DocStoreModel> getSelectedUnitList(int exelLvl, boolean isSelected);

  @Query("SELECT * FROM docstoremodel WHERE docstoremodel.storeId=:parentId")
  DocStoreModel getParentDocStore(String parentId);

  @Query("UPDATE docstoremodel SET isExpanded= :selection  AND isExpanded=:selection")
  void clearSelectionExpansion(boolean  selection);
  
  @Query("UPDATE docstoremodel SET isSelected= :isSelected WHERE docstoremodel.unitSkey= :unitSkey")
  void updateSelection(int unitSkey, boolean  isSelected);

  /**
   * Sets isSelected on every listed unitSkey in one statement; keys with no row are ignored.
   */
  @Query("UPDATE docstoremodel SET isSelected= :isSelected WHERE docstoremodel.unitSkey IN (:unitSkeys)")
  void setUnitListSelection(List<Integer> unitSkeys, boolean isSelected);

  @Query("UPDATE docstoremodel SET isExpanded= :isExpanded WHERE docstoremodel.unitSkey= :unitSkey")
  void updateExpansion(int unitSkey, boolean  isExpanded);

  @Query("UPDATE docstoremodel SET isExpanded= :isExpanded WHERE docstoremodel.unitSkey IN (:unitSkeys)")
  void updateExpansionList(List<Integer> unitSkeys, boolean  isExpanded);

  @Query("DELETE FROM docstoremodel WHERE docstoremodel.storeId = :storeId")
  void deleteModel(String storeId);
}
