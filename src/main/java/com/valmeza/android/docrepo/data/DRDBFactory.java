/*
 * Provides the process-wide Room database over eight entity tables, built lazily on first request
 * and exposing one DAO accessor per data area. Callers get the single instance from getInstance
 * and then work through the DAO getters. deleteData uses those same getters to clear several local
 * tables in sequence. The instance lives in a static field, so every caller shares one open
 * database for the life of the process.
 */
package com.valmeza.android.docrepo.data;

import a.b.a.a.CipherOpenHelperFactory;

import androidx.annotation.WorkerThread;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.dao.DocCategorySetupDao;
import com.valmeza.android.docrepo.dao.DocSearchModelDao;
import com.valmeza.android.docrepo.dao.DocStoreModelDao;
import com.valmeza.android.docrepo.dao.DocumentRepoDao;
import com.valmeza.android.docrepo.dao.SelectedDocStoreModelDao;
import com.valmeza.android.docrepo.distribution.models.DocStoreModel;
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel;
import com.valmeza.android.docrepo.docuploading.DocumentUploadDao;
import com.valmeza.android.docrepo.docuploading.DocumentUploadModel;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel;
import com.valmeza.android.utils.string.Hex;

/**
 * Raising the version without a migration triggers the destructive fallback set in getInstance, so
 * every table listed here is dropped and recreated and its rows are lost.
 */
@Database(entities = {
        DocumentCategory.class,
        DocumentNavigatorModel.class,
        DocumentModel.class,
        DocStoreModel.class,
        DocStoreSelectedModel.class,
        DocCategorySetup.class,
        DocumentUploadModel.class,
        DocumentSearchModel.class
}, version = 10, exportSchema = false)
public abstract class DRDBFactory extends RoomDatabase {

    private static DRDBFactory INSTANCE;

    // Synchronized so that two threads calling at once cannot both see null and build two
    // databases; after the first call, every call returns the same object.
    public static synchronized DRDBFactory getInstance() {
        if (INSTANCE == null) {
            // The database file name is Hex.toHex of the DOC_REPO_DB string, and the open helper
            // comes from a CipherOpenHelperFactory built from the characters of another string
            // resource. allowMainThreadQueries stops Room from throwing when a DAO runs on the UI
            // thread. fallbackToDestructiveMigration wipes the data on a version change instead of
            // failing.
            INSTANCE = Room.databaseBuilder(DRContext.getAppContext(),
                    DRDBFactory.class,
                    Hex.toHex(DRContext.getAppContext().getString(R.string.DOC_REPO_DB)))
                    .openHelperFactory(new CipherOpenHelperFactory(DRContext.getAppContext().getString(R.string.mwconfig_db_cipher).toCharArray()))
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }

    public abstract DocumentRepoDao getDocumentRepoDao();

    public abstract DocumentUploadDao getDocumentUploadDao();

    public abstract DocStoreModelDao getDocStoreDao();

    public abstract SelectedDocStoreModelDao getSelectedDocStoreModelDao();

    public abstract DocCategorySetupDao getDocCategorySetupDao();

    public abstract DocSearchModelDao getDocSearchModelDao();

    // WorkerThread is only checked by lint, so with main-thread queries allowed a main-thread call
    // still runs. The deletes run one after another without a transaction, so a failure partway
    // leaves the earlier tables emptied and the later ones intact. getDocumentUploadDao and
    // getDocStoreDao are not called here.
    @WorkerThread
    public void deleteData() {
        getDocumentRepoDao().deleteNavigator();
        getDocumentRepoDao().deleteDocumentCategoryData();
        getDocumentRepoDao().deleteDocumentModelData();
        getDocCategorySetupDao().deleteCategorySetupData();
        getSelectedDocStoreModelDao().deleteAllModels();
        getDocSearchModelDao().deleteAllDocSearchModels();

    }

}
