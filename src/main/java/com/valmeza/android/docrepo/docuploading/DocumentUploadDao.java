/*
 * Room data-access interface for the documentUpload table, which holds upload rows keyed by their
 * txnTime. The upload service and the notification receiver use it. Rows with status -1 are the
 * ones the service's loop picks up and the receiver's Retry path puts back. Reads return null when
 * no row matches.
 */
package com.valmeza.android.docrepo.docuploading;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DocumentUploadDao {
    @Query("SELECT * FROM documentUpload")
    LiveData<List<DocumentUploadModel>> getAllUploadModel();

    /**
     * Returns the single oldest row with the given status, lowest txnTime first, so queued uploads
     * run first-in, first-out; null if none match.
     */
    @Query("SELECT * FROM documentUpload WHERE status = :status ORDER BY txnTime ASC LIMIT 1")
    DocumentUploadModel getUploadModelsByTxnTime(int status);

    @Query("SELECT COUNT(*) FROM documentUpload WHERE documentUpload.status = :status")
    int getUploadCount(int status);

    @Query("SELECT * FROM documentUpload WHERE documentUpload.txnTime=:txnTime")
    DocumentUploadModel getUploadModel(long txnTime);

    @Query("SELECT * FROM documentUpload WHERE documentUpload.entityId=:entityId")
    DocumentUploadModel getUploadFile(int entityId);

    /**
     * Only matches rows whose status is -1, so a row with this path in any other status is not
     * returned.
     */
    @Query("SELECT * FROM documentUpload WHERE documentUpload.filePath=:filePath and documentUpload.status = -1")
    DocumentUploadModel getUploadModel(String filePath);

    @Query("SELECT  count(*) FROM documentUpload")
    int getUploadprogressFiles();

    /**
     * REPLACE overwrites an existing row that has the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DocumentUploadModel uploadModel);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(DocumentUploadModel fileModel);

    @Delete
    void delete(DocumentUploadModel uploadModel);

    @Query("DELETE FROM documentUpload")
    void deleteAll();

    @Query("DELETE FROM documentUpload WHERE entityId=:entityId")
    void delete(int entityId);
}
