/*
 * Room DAO for download rows. It inserts and replaces entries, picks the oldest row in a given
 * status as the next to process, counts and reads rows by status, URL or id, and exposes LiveData
 * lists filtered by view type and user that refresh when the table changes.
 */
package com.valmeza.android.utils.database.daos;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valmeza.android.utils.filemanager.download.DownloadModel;

import java.util.List;

@Dao
public interface DownloadModelDao {

    /**
     * REPLACE removes any row with the same entityId before inserting, so re-inserting a saved
     * model overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadModel downloadModel);

    @Query("SELECT * FROM downloadModel")
    List<DownloadModel> getAllModel();

    @Query("SELECT * FROM downloadModel WHERE downloadModel.viewType=:viewType")
    LiveData<List<DownloadModel>> getAllDownloadModel(String viewType);

    @Query("SELECT * FROM downloadModel WHERE downloadModel.viewType=:viewType AND downloadModel.userId=:userId")
    LiveData<List<DownloadModel>> getAllDownloadModelWithUsers(String viewType, String userId);

    /**
     * No WHERE clause, so every row gets the given postAction.
     */
    @Query("UPDATE downloadModel SET postAction = :postAction")
    void updatePostActionToDefault(String postAction);

    @Query("DELETE FROM downloadModel WHERE entityId=:entityId")
    void delete(int entityId);

    @Delete
    void delete(DownloadModel downloadModel);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(DownloadModel downloadModel);

    @Query("SELECT COUNT(*) FROM downloadModel WHERE downloadModel.status = :status")
    int getDownloadCount(int status);

    /**
     * Picks the earliest txnTime among rows in the status; for times 5 and 3 it returns the row
     * with 3, and null when none match.
     */
    @Query("SELECT * FROM downloadModel WHERE downloadModel.status=:status " +
            "ORDER BY downloadModel.txnTime ASC LIMIT 1")
    DownloadModel getModelForDownload(int status);

    /**
     * If several rows share the URL, only the first returned row is mapped.
     */
    @Query("SELECT * FROM downloadModel WHERE downloadModel.sourceUrl=:sourceUrl")
    DownloadModel getModel(String sourceUrl);

    @Query("DELETE FROM downloadModel")
    void deleteAll();

    @Query("SELECT * FROM downloadModel WHERE downloadModel.entityId=:entityId")
    DownloadModel getFile(int entityId);

    /**
     * With no matching row, Room returns 0 because an int cannot be null.
     */
    @Query("SELECT downloadModel.status FROM downloadModel WHERE downloadModel.entityId=:entityId")
    int getStatus(int entityId);
}
