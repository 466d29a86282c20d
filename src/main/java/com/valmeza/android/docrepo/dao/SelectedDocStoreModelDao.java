/*
 * Declares the Room queries for the selecteddocstoremodel table. Rows are written in bulk, read
 * all at once or by exelLvl, and removed by category, by exelLvl, by storeId or all together.
 * SelectedDocStoreModelDao_Impl carries these queries out.
 */
package com.valmeza.android.docrepo.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel;

import java.util.List;

@Dao
public interface SelectedDocStoreModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DocStoreSelectedModel> models);

    @Query("SELECT * FROM selecteddocstoremodel")
    List<DocStoreSelectedModel> getDocStoreList();

    @Query("SELECT * FROM selecteddocstoremodel")
    LiveData<List<DocStoreSelectedModel>> getLiveDocStoreList();


    @Query("SELECT * FROM selecteddocstoremodel where exelLvl= :exelLvl")
    List<DocStoreSelectedModel> getDocStoreList(int exelLvl);

    /**
     * A null category binds SQL NULL, and category = NULL never matches, so that call deletes
     * nothing.
     */
    @Query("DELETE FROM selecteddocstoremodel WHERE selecteddocstoremodel.category = :category")
    void deleteAllModels(String category);

    @Query("DELETE FROM selecteddocstoremodel WHERE selecteddocstoremodel.exelLvl = :exelLvl")
    void deleteAllModels(int exelLvl);

    @Query("DELETE FROM selecteddocstoremodel")
    void deleteAllModels();

    @Query("DELETE FROM selecteddocstoremodel WHERE selecteddocstoremodel.storeId = :storeId")
    void deleteModel(String storeId);

    /**
     * Sets category on every row at the given exelLvl and leaves all other rows untouched.
     */
    @Query("UPDATE selecteddocstoremodel SET category= :category WHERE selecteddocstoremodel.exelLvl = :exelLvl")
    void update(String category, int exelLvl);
}
