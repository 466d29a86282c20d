/*
 * Implements the Room database declared by DRDBFactory over eight SQLite tables: document
 * categories, a navigator list, documents, a store tree, selected stores, category setup, queued
 * uploads and search results. createOpenHelper wires a RoomOpenHelper delegate that creates, drops
 * and validates those tables. Room calls these hooks in a fixed order: createAllTables on a fresh
 * file, onPreMigrate and onPostMigrate around migrations, onValidateSchema to compare the live
 * schema with the expected one, then onOpen. createInvalidationTracker lists the same tables, so
 * observers are notified when they change. Each DAO getter lazily builds one implementation bound
 * to this database and reuses it afterwards.
 */
package com.valmeza.android.docrepo.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valmeza.android.docrepo.dao.DocCategorySetupDao;
import com.valmeza.android.docrepo.dao.DocCategorySetupDao_Impl;
import com.valmeza.android.docrepo.dao.DocSearchModelDao;
import com.valmeza.android.docrepo.dao.DocSearchModelDao_Impl;
import com.valmeza.android.docrepo.dao.DocStoreModelDao;
import com.valmeza.android.docrepo.dao.DocStoreModelDao_Impl;
import com.valmeza.android.docrepo.dao.DocumentRepoDao;
import com.valmeza.android.docrepo.dao.DocumentRepoDao_Impl;
import com.valmeza.android.docrepo.dao.SelectedDocStoreModelDao;
import com.valmeza.android.docrepo.dao.SelectedDocStoreModelDao_Impl;
import com.valmeza.android.docrepo.docuploading.DocumentUploadDao;
import com.valmeza.android.docrepo.docuploading.DocumentUploadDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The suppressions cover raw-typed and deprecated Room APIs used below. The six volatile DAO
 * fields are the only mutable state this class adds, and the synchronized getters at the end
 * manage them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DRDBFactory_Impl extends DRDBFactory {
  // Cached DocumentRepoDao, null until getDocumentRepoDao first runs. Marking it volatile lets the
  // unlocked fast-path read in the getter see a fully constructed instance published by another
  // thread.
  private volatile DocumentRepoDao _documentRepoDao;

  // Cached DocStoreModelDao. It is filled once by getDocStoreDao under the same lock as the other
  // DAO fields.
  private volatile DocStoreModelDao _docStoreModelDao;

  // Cached SelectedDocStoreModelDao. It is filled once by getSelectedDocStoreModelDao.
  private volatile SelectedDocStoreModelDao _selectedDocStoreModelDao;

  // Cached DocCategorySetupDao. It is filled once by getDocCategorySetupDao.
  private volatile DocCategorySetupDao _docCategorySetupDao;

  // Cached DocumentUploadDao. It is filled once by getDocumentUploadDao.
  private volatile DocumentUploadDao _documentUploadDao;

  // Cached DocSearchModelDao. It is filled once by getDocSearchModelDao.
  private volatile DocSearchModelDao _docSearchModelDao;

  // Builds the SQLite open helper Room uses for every connection. It wraps the schema delegate in
  // a RoomOpenHelper, which also receives the identity hash and legacy hash strings. Those two
  // strings must stay in step with the hash written into room_master_table, or Room treats the
  // file as a different schema on open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 10 is the schema version this delegate describes. RoomOpenHelper compares it
    // with the version stored in the file to decide between create, migrate or plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Runs only when the database file is new. Each statement uses IF NOT EXISTS, so a repeated
      // call does not fail on tables that already exist. Every column list here must match the
      // TableInfo sets in onValidateSchema exactly, or validation fails on the next open.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `order` is a SQL keyword, so it is kept back-quoted in every statement. Non-null INTEGER
        // columns such as treeId and Pid must always be given a value on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documentcategory` (`id` INTEGER NOT NULL, `hasChild` TEXT, `description` TEXT, `name` TEXT, `viewPermission` TEXT, `treeId` INTEGER NOT NULL, `Pid` INTEGER NOT NULL, `order` INTEGER NOT NULL, `lvlIdx` INTEGER NOT NULL, `children` TEXT, `attributes` TEXT, PRIMARY KEY(`id`))");
        // The key is navId, not id. Two navigator rows may therefore share the same id, but never
        // the same navId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documentnavigator` (`navId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `description` TEXT, `name` TEXT, `isDocument` INTEGER NOT NULL, `PdocId` INTEGER NOT NULL, `catId` INTEGER NOT NULL, `lvlIdx` INTEGER NOT NULL, `treeId` INTEGER NOT NULL, PRIMARY KEY(`navId`))");
        // sizeInMB is the only REAL column in this table. hasPin is stored as a non-null INTEGER
        // here, whereas documentsearchmodel declares it nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documentmodel` (`id` INTEGER NOT NULL, `hasChild` TEXT, `description` TEXT, `name` TEXT, `viewPermission` TEXT, `tags` TEXT, `PdocId` INTEGER NOT NULL, `lockedBy` TEXT, `docType` TEXT, `status` TEXT, `docAccessKey` TEXT, `ext` TEXT, `size` TEXT, `bytes` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `version` INTEGER NOT NULL, `statusCode` TEXT, `creationDate` TEXT, `iconPath` TEXT, `createdBy` TEXT, `catId` INTEGER NOT NULL, `hasPin` INTEGER NOT NULL, `creationDateInLong` INTEGER NOT NULL, `sizeInMB` REAL NOT NULL, PRIMARY KEY(`id`))");
        // storeName, storeId and category are non-null TEXT. An insert that leaves any of them
        // null fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `docstoremodel` (`unitSkey` INTEGER NOT NULL, `parentId` TEXT, `storeName` TEXT NOT NULL, `storeOrgLevel` INTEGER NOT NULL, `storeId` TEXT NOT NULL, `tzst` TEXT, `tsLt` TEXT, `category` TEXT NOT NULL, `exelLvl` INTEGER NOT NULL, `hierarchyLevel` INTEGER NOT NULL, `data` TEXT, `childrenIds` TEXT, `lvlSeqNo` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isExpanded` INTEGER NOT NULL, PRIMARY KEY(`unitSkey`))");
        // Unlike docstoremodel, this table is keyed by the text storeId rather than unitSkey.
        // Selecting two stores with the same storeId keeps only one row, depending on the DAO's
        // conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `selecteddocstoremodel` (`unitSkey` INTEGER NOT NULL, `parentId` TEXT, `storeName` TEXT NOT NULL, `storeOrgLevel` INTEGER NOT NULL, `storeId` TEXT NOT NULL, `tzst` TEXT, `tsLt` TEXT, `category` TEXT NOT NULL, `exelLvl` INTEGER NOT NULL, `hierarchyLevel` INTEGER NOT NULL, PRIMARY KEY(`storeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `doccategorysetup` (`catId` INTEGER NOT NULL, `treeId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `lvlIdx` INTEGER NOT NULL, `status` TEXT, `subCat` TEXT, `description` TEXT, `name` TEXT, `hasChild` TEXT, `PCatId` INTEGER NOT NULL, `attributes` TEXT, PRIMARY KEY(`catId`))");
        // entityId is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. Inserting a null
        // entityId lets SQLite assign the next rowid, and AUTOINCREMENT keeps ids from being
        // reused after deletes. forUpdate is the only other nullable INTEGER column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documentUpload` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT, `txnTime` INTEGER NOT NULL, `filePath` TEXT, `uploadUrl` TEXT, `requestType` INTEGER NOT NULL, `chunkSessionId` TEXT, `uploadedChunked` TEXT, `totalChunkedCount` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `paramMap` TEXT, `forUpdate` INTEGER)");
        // The composite key (docId, sectionType) lets the same document appear once per section
        // type. Inserting the same pair twice collides.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `documentsearchmodel` (`parentDocId` INTEGER NOT NULL, `type` TEXT, `status` TEXT, `docAccessKey` TEXT, `ext` TEXT, `creator` TEXT, `size` TEXT, `version` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `bytes` INTEGER NOT NULL, `hasPin` INTEGER, `docId` INTEGER NOT NULL, `statusCode` TEXT, `creationDate` TEXT, `iconPath` TEXT, `createdBy` TEXT, `refPath` TEXT, `name` TEXT, `path` TEXT, `docLangCode` TEXT, `hasChild` TEXT, `catId` INTEGER NOT NULL, `sectionType` INTEGER NOT NULL, `sizeInMB` REAL NOT NULL, `creationDateInLong` INTEGER NOT NULL, PRIMARY KEY(`docId`, `sectionType`))");
        // Room keeps a single bookkeeping row here. On later opens it reads this row and compares
        // it with the identity hash given to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the fixed row 42 instead of adding another, so the table
        // never holds more than one hash row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d235f1538ffb3fac237087df554378b')");
      }

      // Used for destructive migration, when no migration path exists and fallback is allowed. All
      // eight tables are dropped, and the callbacks are notified so the app can react to the data
      // loss. The table list must match createAllTables, or stale tables survive.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `documentcategory`");
        _db.execSQL("DROP TABLE IF EXISTS `documentnavigator`");
        _db.execSQL("DROP TABLE IF EXISTS `documentmodel`");
        _db.execSQL("DROP TABLE IF EXISTS `docstoremodel`");
        _db.execSQL("DROP TABLE IF EXISTS `selecteddocstoremodel`");
        _db.execSQL("DROP TABLE IF EXISTS `doccategorysetup`");
        _db.execSQL("DROP TABLE IF EXISTS `documentUpload`");
        _db.execSQL("DROP TABLE IF EXISTS `documentsearchmodel`");
        // mCallbacks holds the callbacks registered when the database was built. A null list means
        // none were registered, so the loop is skipped.
        if (mCallbacks != null) {
          // Indexing with a cached size avoids creating an iterator. The order of notifications
          // follows registration order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. It only forwards to user callbacks, so
      // seed data belongs there rather than in the table statements.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration and validation. mDatabase must be set
      // before internalInitInvalidationTracker, because the tracker installs its own bookkeeping
      // on this connection. User onOpen callbacks run last, so they see a fully tracked database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration, Room's FTS content-sync triggers are dropped so migration statements
      // do not fire them. This database declares no shadow tables, so the call normally finds
      // nothing to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No post-migration work is needed: no FTS tables or views have to be rebuilt.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the eight tables one by one in the same order as createAllTables. The first table
      // whose live schema differs from the expected one returns a failed result with both
      // descriptions, and no later table is checked. Room reports a failed result as an error on
      // open.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL affinity, notNull, primary-key position (0 means not in
        // the key), default value and origin. For example, id is INTEGER, non-null and key
        // position 1, matching PRIMARY KEY(`id`) in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsDocumentCategory = new HashMap<String, TableInfo.Column>(11);
        _columnsDocumentCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("hasChild", new TableInfo.Column("hasChild", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("viewPermission", new TableInfo.Column("viewPermission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("treeId", new TableInfo.Column("treeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("Pid", new TableInfo.Column("Pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("lvlIdx", new TableInfo.Column("lvlIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("children", new TableInfo.Column("children", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentCategory.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so both sets are empty. An index added to the
        // live table by hand would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentCategory = new TableInfo("documentcategory", _columnsDocumentCategory, _foreignKeysDocumentCategory, _indicesDocumentCategory);
        final TableInfo _existingDocumentCategory = TableInfo.read(_db, "documentcategory");
        // Equality covers columns, key positions, nullability, foreign keys and indices. Any drift
        // in one of them, such as a column made nullable, fails the open.
        if (! _infoDocumentCategory.equals(_existingDocumentCategory)) {
          // The message names the table and its entity class, then prints the expected and found
          // schemas for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "documentcategory(com.valmeza.android.docrepo.models.documents.DocumentCategory).\n"
                  + " Expected:\n" + _infoDocumentCategory + "\n"
                  + " Found:\n" + _existingDocumentCategory);
        }
        // Nine columns match the documentnavigator statement. navId is the only key column, with
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsDocumentnavigator = new HashMap<String, TableInfo.Column>(9);
        _columnsDocumentnavigator.put("navId", new TableInfo.Column("navId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("isDocument", new TableInfo.Column("isDocument", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("PdocId", new TableInfo.Column("PdocId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("catId", new TableInfo.Column("catId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("lvlIdx", new TableInfo.Column("lvlIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentnavigator.put("treeId", new TableInfo.Column("treeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentnavigator = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentnavigator = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentnavigator = new TableInfo("documentnavigator", _columnsDocumentnavigator, _foreignKeysDocumentnavigator, _indicesDocumentnavigator);
        // Same read-and-compare step as for documentcategory, applied to documentnavigator.
        final TableInfo _existingDocumentnavigator = TableInfo.read(_db, "documentnavigator");
        if (! _infoDocumentnavigator.equals(_existingDocumentnavigator)) {
          return new RoomOpenHelper.ValidationResult(false, "documentnavigator(com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel).\n"
                  + " Expected:\n" + _infoDocumentnavigator + "\n"
                  + " Found:\n" + _existingDocumentnavigator);
        }
        // The capacity of 24 matches the 24 columns in the documentmodel statement. Adding a
        // column means updating both places.
        final HashMap<String, TableInfo.Column> _columnsDocumentmodel = new HashMap<String, TableInfo.Column>(24);
        _columnsDocumentmodel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("hasChild", new TableInfo.Column("hasChild", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("viewPermission", new TableInfo.Column("viewPermission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("PdocId", new TableInfo.Column("PdocId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("lockedBy", new TableInfo.Column("lockedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("docType", new TableInfo.Column("docType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("docAccessKey", new TableInfo.Column("docAccessKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("bytes", new TableInfo.Column("bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("statusCode", new TableInfo.Column("statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("creationDate", new TableInfo.Column("creationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("iconPath", new TableInfo.Column("iconPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("catId", new TableInfo.Column("catId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("hasPin", new TableInfo.Column("hasPin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentmodel.put("creationDateInLong", new TableInfo.Column("creationDateInLong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL with notNull true matches `sizeInMB` REAL NOT NULL. Changing the column's Java type
        // changes the affinity and fails validation.
        _columnsDocumentmodel.put("sizeInMB", new TableInfo.Column("sizeInMB", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentmodel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentmodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentmodel = new TableInfo("documentmodel", _columnsDocumentmodel, _foreignKeysDocumentmodel, _indicesDocumentmodel);
        final TableInfo _existingDocumentmodel = TableInfo.read(_db, "documentmodel");
        if (! _infoDocumentmodel.equals(_existingDocumentmodel)) {
          return new RoomOpenHelper.ValidationResult(false, "documentmodel(com.valmeza.android.docrepo.models.documents.DocumentModel).\n"
                  + " Expected:\n" + _infoDocumentmodel + "\n"
                  + " Found:\n" + _existingDocumentmodel);
        }
        // Fifteen columns match docstoremodel. unitSkey is the sole key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsDocstoremodel = new HashMap<String, TableInfo.Column>(15);
        _columnsDocstoremodel.put("unitSkey", new TableInfo.Column("unitSkey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("storeName", new TableInfo.Column("storeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("storeOrgLevel", new TableInfo.Column("storeOrgLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("tzst", new TableInfo.Column("tzst", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("tsLt", new TableInfo.Column("tsLt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("exelLvl", new TableInfo.Column("exelLvl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("hierarchyLevel", new TableInfo.Column("hierarchyLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("childrenIds", new TableInfo.Column("childrenIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("lvlSeqNo", new TableInfo.Column("lvlSeqNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocstoremodel.put("isExpanded", new TableInfo.Column("isExpanded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocstoremodel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocstoremodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocstoremodel = new TableInfo("docstoremodel", _columnsDocstoremodel, _foreignKeysDocstoremodel, _indicesDocstoremodel);
        final TableInfo _existingDocstoremodel = TableInfo.read(_db, "docstoremodel");
        if (! _infoDocstoremodel.equals(_existingDocstoremodel)) {
          return new RoomOpenHelper.ValidationResult(false, "docstoremodel(com.valmeza.android.docrepo.distribution.models.DocStoreModel).\n"
                  + " Expected:\n" + _infoDocstoremodel + "\n"
                  + " Found:\n" + _existingDocstoremodel);
        }
        // Here unitSkey has key position 0 and storeId has position 1. This mirrors PRIMARY
        // KEY(`storeId`) for selecteddocstoremodel.
        final HashMap<String, TableInfo.Column> _columnsSelecteddocstoremodel = new HashMap<String, TableInfo.Column>(10);
        _columnsSelecteddocstoremodel.put("unitSkey", new TableInfo.Column("unitSkey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("storeName", new TableInfo.Column("storeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("storeOrgLevel", new TableInfo.Column("storeOrgLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // storeId is both non-null and the key column. Swapping the key back to unitSkey would
        // need a matching change in createAllTables and a migration.
        _columnsSelecteddocstoremodel.put("storeId", new TableInfo.Column("storeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("tzst", new TableInfo.Column("tzst", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("tsLt", new TableInfo.Column("tsLt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("exelLvl", new TableInfo.Column("exelLvl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelecteddocstoremodel.put("hierarchyLevel", new TableInfo.Column("hierarchyLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelecteddocstoremodel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelecteddocstoremodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelecteddocstoremodel = new TableInfo("selecteddocstoremodel", _columnsSelecteddocstoremodel, _foreignKeysSelecteddocstoremodel, _indicesSelecteddocstoremodel);
        final TableInfo _existingSelecteddocstoremodel = TableInfo.read(_db, "selecteddocstoremodel");
        if (! _infoSelecteddocstoremodel.equals(_existingSelecteddocstoremodel)) {
          return new RoomOpenHelper.ValidationResult(false, "selecteddocstoremodel(com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel).\n"
                  + " Expected:\n" + _infoSelecteddocstoremodel + "\n"
                  + " Found:\n" + _existingSelecteddocstoremodel);
        }
        // Eleven columns match doccategorysetup, keyed by catId at position 1.
        final HashMap<String, TableInfo.Column> _columnsDoccategorysetup = new HashMap<String, TableInfo.Column>(11);
        _columnsDoccategorysetup.put("catId", new TableInfo.Column("catId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("treeId", new TableInfo.Column("treeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("lvlIdx", new TableInfo.Column("lvlIdx", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("subCat", new TableInfo.Column("subCat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("hasChild", new TableInfo.Column("hasChild", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("PCatId", new TableInfo.Column("PCatId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoccategorysetup.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDoccategorysetup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDoccategorysetup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDoccategorysetup = new TableInfo("doccategorysetup", _columnsDoccategorysetup, _foreignKeysDoccategorysetup, _indicesDoccategorysetup);
        final TableInfo _existingDoccategorysetup = TableInfo.read(_db, "doccategorysetup");
        if (! _infoDoccategorysetup.equals(_existingDoccategorysetup)) {
          return new RoomOpenHelper.ValidationResult(false, "doccategorysetup(com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup).\n"
                  + " Expected:\n" + _infoDoccategorysetup + "\n"
                  + " Found:\n" + _existingDoccategorysetup);
        }
        // Twelve columns match documentUpload.
        final HashMap<String, TableInfo.Column> _columnsDocumentUpload = new HashMap<String, TableInfo.Column>(12);
        // entityId is expected with notNull false yet key position 1. This matches the
        // AUTOINCREMENT column declared without NOT NULL.
        _columnsDocumentUpload.put("entityId", new TableInfo.Column("entityId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("txnTime", new TableInfo.Column("txnTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("uploadUrl", new TableInfo.Column("uploadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("requestType", new TableInfo.Column("requestType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("chunkSessionId", new TableInfo.Column("chunkSessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("uploadedChunked", new TableInfo.Column("uploadedChunked", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("totalChunkedCount", new TableInfo.Column("totalChunkedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentUpload.put("paramMap", new TableInfo.Column("paramMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // forUpdate is a nullable INTEGER, so it maps to a nullable field rather than a primitive.
        _columnsDocumentUpload.put("forUpdate", new TableInfo.Column("forUpdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentUpload = new TableInfo("documentUpload", _columnsDocumentUpload, _foreignKeysDocumentUpload, _indicesDocumentUpload);
        final TableInfo _existingDocumentUpload = TableInfo.read(_db, "documentUpload");
        if (! _infoDocumentUpload.equals(_existingDocumentUpload)) {
          return new RoomOpenHelper.ValidationResult(false, "documentUpload(com.valmeza.android.docrepo.docuploading.DocumentUploadModel).\n"
                  + " Expected:\n" + _infoDocumentUpload + "\n"
                  + " Found:\n" + _existingDocumentUpload);
        }
        // Twenty-five columns match documentsearchmodel.
        final HashMap<String, TableInfo.Column> _columnsDocumentsearchmodel = new HashMap<String, TableInfo.Column>(25);
        _columnsDocumentsearchmodel.put("parentDocId", new TableInfo.Column("parentDocId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("docAccessKey", new TableInfo.Column("docAccessKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("bytes", new TableInfo.Column("bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // hasPin is nullable here, unlike in documentmodel, so the two tables cannot share an
        // identical column definition.
        _columnsDocumentsearchmodel.put("hasPin", new TableInfo.Column("hasPin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // docId has key position 1 and sectionType, further down, has position 2. Their order
        // matches PRIMARY KEY(`docId`, `sectionType`), and swapping the positions fails
        // validation.
        _columnsDocumentsearchmodel.put("docId", new TableInfo.Column("docId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("statusCode", new TableInfo.Column("statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("creationDate", new TableInfo.Column("creationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("iconPath", new TableInfo.Column("iconPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("refPath", new TableInfo.Column("refPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("docLangCode", new TableInfo.Column("docLangCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("hasChild", new TableInfo.Column("hasChild", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("catId", new TableInfo.Column("catId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("sectionType", new TableInfo.Column("sectionType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("sizeInMB", new TableInfo.Column("sizeInMB", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentsearchmodel.put("creationDateInLong", new TableInfo.Column("creationDateInLong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentsearchmodel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentsearchmodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentsearchmodel = new TableInfo("documentsearchmodel", _columnsDocumentsearchmodel, _foreignKeysDocumentsearchmodel, _indicesDocumentsearchmodel);
        final TableInfo _existingDocumentsearchmodel = TableInfo.read(_db, "documentsearchmodel");
        if (! _infoDocumentsearchmodel.equals(_existingDocumentsearchmodel)) {
          return new RoomOpenHelper.ValidationResult(false, "documentsearchmodel(com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel).\n"
                  + " Expected:\n" + _infoDocumentsearchmodel + "\n"
                  + " Found:\n" + _existingDocumentsearchmodel);
        }
        // Reached only when all eight tables matched. A valid result with no message lets the open
        // continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0d235f1538ffb3fac237087df554378b", "aa2e63b91e06bab8ad440ebdd3096e28");
    // The helper configuration carries the app context, the database file name from the Room
    // configuration, and the callback above. That callback is what ties create, migrate and
    // validate to this schema.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides the concrete SQLite implementation. This class only
    // supplies the configuration and returns whatever helper the factory builds.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that records writes to the eight tables and notifies observers registered
  // on them. The shadow-table and view maps are empty because the schema has no FTS tables or
  // views. A table left out of this list would never trigger notifications.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "documentcategory","documentnavigator","documentmodel","docstoremodel","selecteddocstoremodel","doccategorysetup","documentUpload","documentsearchmodel");
  }

  // Deletes every row from all eight tables in one transaction, then reclaims disk space. Table
  // definitions and the master hash row are kept.
  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, since the deletes and VACUUM can block for a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Beginning the transaction through the base class, not on _db directly, lets Room's own
      // transaction bookkeeping and invalidation tracking see the change.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `documentcategory`");
      _db.execSQL("DELETE FROM `documentnavigator`");
      _db.execSQL("DELETE FROM `documentmodel`");
      _db.execSQL("DELETE FROM `docstoremodel`");
      _db.execSQL("DELETE FROM `selecteddocstoremodel`");
      _db.execSQL("DELETE FROM `doccategorysetup`");
      _db.execSQL("DELETE FROM `documentUpload`");
      _db.execSQL("DELETE FROM `documentsearchmodel`");
      // Without this mark, endTransaction rolls back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so the transaction is closed even if a DELETE throws.
      // After a failure, the data is rolled back.
      super.endTransaction();
      // A full WAL checkpoint copies logged changes into the main database file before VACUUM. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller had an outer transaction open,
      // this step is skipped and the space is not reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns one shared DocumentRepoDao. The first check is unlocked for speed. A thread that sees
  // null takes the instance lock and checks again, so racing threads build only one instance. The
  // other five getters follow the same pattern.
  @Override
  public DocumentRepoDao getDocumentRepoDao() {
    if (_documentRepoDao != null) {
      return _documentRepoDao;
    } else {
      synchronized(this) {
        // This second check matters: two threads may both pass the outer null check, and only the
        // first to hold the lock constructs the instance.
        if(_documentRepoDao == null) {
          _documentRepoDao = new DocumentRepoDao_Impl(this);
        }
        return _documentRepoDao;
      }
    }
  }

  // The method name differs from the field's type name, but it returns the cached
  // DocStoreModelDao, built lazily under the same lock.
  @Override
  public DocStoreModelDao getDocStoreDao() {
    if (_docStoreModelDao != null) {
      return _docStoreModelDao;
    } else {
      synchronized(this) {
        if(_docStoreModelDao == null) {
          _docStoreModelDao = new DocStoreModelDao_Impl(this);
        }
        return _docStoreModelDao;
      }
    }
  }

  // Lazily builds and caches the SelectedDocStoreModelDao, using the same double-check on the
  // volatile field.
  @Override
  public SelectedDocStoreModelDao getSelectedDocStoreModelDao() {
    if (_selectedDocStoreModelDao != null) {
      return _selectedDocStoreModelDao;
    } else {
      synchronized(this) {
        if(_selectedDocStoreModelDao == null) {
          _selectedDocStoreModelDao = new SelectedDocStoreModelDao_Impl(this);
        }
        return _selectedDocStoreModelDao;
      }
    }
  }

  // Lazily builds and caches the DocCategorySetupDao. Every call after the first returns that same
  // instance.
  @Override
  public DocCategorySetupDao getDocCategorySetupDao() {
    if (_docCategorySetupDao != null) {
      return _docCategorySetupDao;
    } else {
      synchronized(this) {
        if(_docCategorySetupDao == null) {
          _docCategorySetupDao = new DocCategorySetupDao_Impl(this);
        }
        return _docCategorySetupDao;
      }
    }
  }

  // Lazily builds and caches the DocumentUploadDao that works on the documentUpload table's rows.
  @Override
  public DocumentUploadDao getDocumentUploadDao() {
    if (_documentUploadDao != null) {
      return _documentUploadDao;
    } else {
      synchronized(this) {
        if(_documentUploadDao == null) {
          _documentUploadDao = new DocumentUploadDao_Impl(this);
        }
        return _documentUploadDao;
      }
    }
  }

  // Lazily builds and caches the DocSearchModelDao. Like the other getters, it locks on this
  // database instance, so DAO creation is serialized across all six getters.
  @Override
  public DocSearchModelDao getDocSearchModelDao() {
    if (_docSearchModelDao != null) {
      return _docSearchModelDao;
    } else {
      synchronized(this) {
        if(_docSearchModelDao == null) {
          _docSearchModelDao = new DocSearchModelDao_Impl(this);
        }
        return _docSearchModelDao;
      }
    }
  }
}
