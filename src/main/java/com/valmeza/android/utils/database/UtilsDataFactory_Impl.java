/*
 * Room's generated implementation of the database. It builds the open helper that creates,
 * validates and drops the two tables, sets up change tracking over them, and lazily creates one
 * DAO of each kind per database. Room instantiates it from the builder in UtilsDataFactory, the
 * helper factory taken from the configuration opens the file, and RoomOpenHelper calls the
 * delegate methods below on create, open and migration.
 */
package com.valmeza.android.utils.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.database.daos.DownloadModelDao_Impl;
import com.valmeza.android.utils.database.daos.ResourceStringDao;
import com.valmeza.android.utils.database.daos.ResourceStringDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class UtilsDataFactory_Impl extends UtilsDataFactory {
  /**
   * Volatile so the unsynchronized fast-path read in the getter sees a fully published DAO; it
   * stays null until first requested.
   */
  private volatile ResourceStringDao _resourceStringDao;

  private volatile DownloadModelDao _downloadModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version; RoomOpenHelper compares the stored
    // identity hash with the first hash passed after the delegate, and the second is the legacy
    // hash it accepts when no master table row exists.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // resourceKey is the text primary key, so each key holds at most one value; resourceValue
        // may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `resourceStringData` (`resourceKey` TEXT NOT NULL, `resourceValue` TEXT, PRIMARY KEY(`resourceKey`))");
        // entityId auto-increments, so a row inserted without an id gets a fresh one; the text
        // columns are all nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `downloadModel` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `txnTime` INTEGER NOT NULL, `downloadTime` INTEGER NOT NULL, `sourceUrl` TEXT, `filepath` TEXT, `filename` TEXT, `requestType` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `statusDesc` TEXT, `viewType` TEXT, `postAction` TEXT, `userId` TEXT)");
        // Stores the schema identity under the fixed row id 42; INSERT OR REPLACE keeps it a
        // single row, which is read on later opens to detect schema changes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '283e923b7c379eabbe781d05393f1b81')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; the master row is rewritten when createAllTables
        // recreates them.
        _db.execSQL("DROP TABLE IF EXISTS `resourceStringData`");
        _db.execSQL("DROP TABLE IF EXISTS `downloadModel`");
        // Registered callbacks learn of the destructive migration only after both drops.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is recorded before the invalidation tracker sets up its tracking on this
        // connection, and both happen before user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds on
      // disk, returning a failure that names the first mismatching table with both descriptions; a
      // failed result stops the database from opening.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsResourceStringData = new HashMap<String, TableInfo.Column>(2);
        // The fourth argument is the primary-key position: 1 marks resourceKey as the sole key
        // column, and 0 means a column is not part of the key.
        _columnsResourceStringData.put("resourceKey", new TableInfo.Column("resourceKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResourceStringData.put("resourceValue", new TableInfo.Column("resourceValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResourceStringData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResourceStringData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResourceStringData = new TableInfo("resourceStringData", _columnsResourceStringData, _foreignKeysResourceStringData, _indicesResourceStringData);
        final TableInfo _existingResourceStringData = TableInfo.read(_db, "resourceStringData");
        if (! _infoResourceStringData.equals(_existingResourceStringData)) {
          return new RoomOpenHelper.ValidationResult(false, "resourceStringData(com.valmeza.android.utils.stringcache.data.ResourceStringData).\n"
                  + " Expected:\n" + _infoResourceStringData + "\n"
                  + " Found:\n" + _existingResourceStringData);
        }
        // Capacity 13 matches the thirteen columns created in createAllTables; entityId is the
        // only key column.
        final HashMap<String, TableInfo.Column> _columnsDownloadModel = new HashMap<String, TableInfo.Column>(13);
        _columnsDownloadModel.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("txnTime", new TableInfo.Column("txnTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("downloadTime", new TableInfo.Column("downloadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("requestType", new TableInfo.Column("requestType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("statusDesc", new TableInfo.Column("statusDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("viewType", new TableInfo.Column("viewType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("postAction", new TableInfo.Column("postAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadModel.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadModel = new TableInfo("downloadModel", _columnsDownloadModel, _foreignKeysDownloadModel, _indicesDownloadModel);
        final TableInfo _existingDownloadModel = TableInfo.read(_db, "downloadModel");
        if (! _infoDownloadModel.equals(_existingDownloadModel)) {
          return new RoomOpenHelper.ValidationResult(false, "downloadModel(com.valmeza.android.utils.filemanager.download.DownloadModel).\n"
                  + " Expected:\n" + _infoDownloadModel + "\n"
                  + " Found:\n" + _existingDownloadModel);
        }
        // Both tables matched, so the open proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "283e923b7c379eabbe781d05393f1b81", "cf26e85b6ddf0442633a14c3f58835a2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory set in UtilsDataFactory's builder creates the actual helper, with the
    // RoomOpenHelper callback attached so the delegate above runs.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps stay empty and only the two entity tables are
    // observed; LiveData queries on them refresh from these change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "resourceStringData","downloadModel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though the builder allows queries there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so a failure in either leaves both tables untouched.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `resourceStringData`");
      _db.execSQL("DELETE FROM `downloadModel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages into the main file
      // and VACUUM then shrinks it; VACUUM is skipped while an outer transaction is still open
      // because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ResourceStringDao getResourceStringDao() {
    // Double-checked locking: the unsynchronized read serves the common case, and the recheck
    // under the lock stops two threads from each creating a DAO.
    if (_resourceStringDao != null) {
      return _resourceStringDao;
    } else {
      synchronized(this) {
        if(_resourceStringDao == null) {
          _resourceStringDao = new ResourceStringDao_Impl(this);
        }
        return _resourceStringDao;
      }
    }
  }

  @Override
  public DownloadModelDao getDownloadModelDao() {
    // Same once-only lazy creation as the resource string DAO, locking on the same database
    // object.
    if (_downloadModelDao != null) {
      return _downloadModelDao;
    } else {
      synchronized(this) {
        if(_downloadModelDao == null) {
          _downloadModelDao = new DownloadModelDao_Impl(this);
        }
        return _downloadModelDao;
      }
    }
  }
}
