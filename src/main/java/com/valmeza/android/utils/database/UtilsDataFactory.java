/*
 * Room database that stores cached resource strings and download rows, handed out as one lazily
 * built process-wide instance through which its two DAOs are reached.
 */
package com.valmeza.android.utils.database;

import a.b.a.a.SqlCipherHelperFactory;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.database.daos.ResourceStringDao;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.stringcache.data.ResourceStringData;

@Database(entities = {ResourceStringData.class, DownloadModel.class}, version = 1)
public abstract class UtilsDataFactory extends RoomDatabase {

    private static UtilsDataFactory INSTANCE;

    // Synchronized so concurrent first callers build a single instance; after that the context
    // argument is ignored. The application context is used so no shorter-lived context is held,
    // and with destructive fallback a version change without a migration drops and recreates the
    // tables instead of failing.
    public static synchronized UtilsDataFactory getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room
                    .databaseBuilder(context.getApplicationContext(), UtilsDataFactory.class,
                            context.getString(R.string.mwconfig_db_name))
                    .openHelperFactory(new SqlCipherHelperFactory(
                            context.getString(R.string.mwconfig_db_cipher).toCharArray()))
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }

    // Clears only the download table; resource string rows remain.
    public void deleteData() {
        getDownloadModelDao().deleteAll();
    }

    public abstract ResourceStringDao getResourceStringDao();

    public abstract DownloadModelDao getDownloadModelDao();
}
