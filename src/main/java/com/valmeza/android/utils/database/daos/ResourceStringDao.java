/*
 * Room access to the cached string table: a bulk insert that overwrites conflicting rows, a full
 * read, a full delete, and replaceAll, which chains the delete and the insert.
 */
package com.valmeza.android.utils.database.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.valmeza.android.utils.stringcache.data.ResourceStringData;

import java.util.List;

@Dao
public abstract class ResourceStringDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<ResourceStringData> strings);

    @Query("SELECT * FROM resourceStringData")
    public abstract List<ResourceStringData> getAll();

    @Query("DELETE FROM resourceStringData")
    public abstract void deleteAll();

    /**
     * Swaps the whole bundle in one transaction, so readers never see a half-written one.
     */
    @Transaction
    public void replaceAll(List<ResourceStringData> strings) {
        // Deleting first removes keys absent from the new list, which a REPLACE insert alone would
        // keep.
        deleteAll();
        insertAll(strings);
    }
}
