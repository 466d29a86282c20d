/*
 * Declares Room queries over the doccategorysetup table to read setup rows by id, level or parent,
 * and to bulk delete or replace them. Room generates the implementation, and because these calls
 * return plain values they run synchronously on the caller's thread.
 */
package com.valmeza.android.docrepo.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup;

import java.util.List;

@Dao
public interface DocCategorySetupDao {

    @Query("SELECT * from doccategorysetup WHERE doccategorysetup.catId=:catId")
    DocCategorySetup getSetupModel(int catId);

    @Query("SELECT * from doccategorysetup WHERE  lvlIdx=:lvlIdx ORDER BY treeId")
    List<DocCategorySetup> getSetupModelList(int lvlIdx);

    @Query("SELECT * from doccategorysetup")
    List<DocCategorySetup> getAllSetupModel();

    /**
     * NOCASE makes the name sort ignore ASCII letter case.
     */
    @Query("SELECT * from doccategorysetup WHERE  lvlIdx=:lvlIdx ORDER BY name COLLATE  NOCASE  ASC")
    List<DocCategorySetup> getSetupModelListAscendingOrder(int lvlIdx);

    /**
     * Children are rows whose pcatId equals the given catId.
     */
    @Query("SELECT * FROM doccategorysetup WHERE doccategorysetup.pcatId=:catId")
    List<DocCategorySetup> findChild(int catId);

    @Query("SELECT * FROM doccategorysetup WHERE doccategorysetup.pcatId=:catId ORDER BY name COLLATE  NOCASE  ASC")
    List<DocCategorySetup> findChildAscendingOrder(int catId);

    /**
     * Room expands the list into one placeholder per element, and order is backticked because it
     * is an SQL keyword.
     */
    @Query("SELECT * FROM doccategorysetup WHERE doccategorysetup.catId IN (:childString) ORDER BY doccategorysetup.`order` ASC")
    List<DocCategorySetup> getCategoryList(List<String> childString);

    @Query("DELETE FROM doccategorysetup")
    void deleteCategorySetupData();

    @Query("DELETE  FROM doccategorysetup WHERE doccategorysetup.catId = :childString")
    void deleteCategory(String childString);

    /**
     * REPLACE deletes any row that conflicts on a key before inserting, so reinserting a category
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DocCategorySetup docSetupModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DocCategorySetup> docSetupModel);


}
