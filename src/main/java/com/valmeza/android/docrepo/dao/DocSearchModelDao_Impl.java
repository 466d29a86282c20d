/*
 * Carries out each DocSearchModelDao operation on the documentsearchmodel table through a
 * RoomDatabase. The constructor builds one insertion adapter and three shared statements once.
 * Each write method acquires one of them, runs it inside its own transaction and commits only if
 * no exception escaped. getSearchDataList maps every column of a SELECT * result strictly and
 * fails on a missing column, while getList hands each row of a caller-built query to a converter
 * that fills only the columns the result actually has. The Boolean hasPin travels as an integer 1,
 * 0 or NULL in both directions.
 */
package com.valmeza.android.docrepo.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel;

import java.util.ArrayList;
import java.util.List;

public final class DocSearchModelDao_Impl implements DocSearchModelDao {
  /**
   * Database that every statement and transaction in this class runs against; it is supplied once
   * through the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes DocumentSearchModel rows with INSERT OR REPLACE, so a row that clashes with an existing
   * key replaces it rather than failing; both insert methods use it.
   */
  private final EntityInsertionAdapter<DocumentSearchModel> __insertionAdapterOfDocumentSearchModel;

  /**
   * Reusable UPDATE for setSectionType; it is acquired and released around each call rather than
   * built anew.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetSectionType;

  /**
   * Reusable DELETE of the rows matching one docId, acquired and released per call like the other
   * shared statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDocumentModel;

  /**
   * Reusable DELETE with no WHERE clause, which empties the whole table each time it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDocSearchModels;

  /**
   * Only stores the database and creates the adapter and statement holders; each holder's
   * createQuery supplies the SQL text it will use.
   */
  public DocSearchModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentSearchModel = new EntityInsertionAdapter<DocumentSearchModel>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order: position n here must match the index that
        // bind uses for that field. Adding or reordering a column therefore means changing both
        // together, keeping 25 columns and 25 placeholders.
        return "INSERT OR REPLACE INTO `documentsearchmodel` (`parentDocId`,`type`,`status`,`docAccessKey`,`ext`,`creator`,`size`,`version`,`unit`,`bytes`,`hasPin`,`docId`,`statusCode`,`creationDate`,`iconPath`,`createdBy`,`refPath`,`name`,`path`,`docLangCode`,`hasChild`,`catId`,`sectionType`,`sizeInMB`,`creationDateInLong`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity by the adapter; fills all 25 placeholders of the insert from value.
      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentSearchModel value) {
        // Numeric fields are bound directly, while each nullable String is checked first and a
        // null is written as SQL NULL through bindNull.
        stmt.bindLong(1, value.getParentDocId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getDocAccessKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDocAccessKey());
        }
        if (value.getExt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExt());
        }
        if (value.getCreator() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreator());
        }
        if (value.getSize() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSize());
        }
        // version, unit and bytes are bound as longs without a null check.
        stmt.bindLong(8, value.getVersion());
        stmt.bindLong(9, value.getUnit());
        stmt.bindLong(10, value.getBytes());
        // hasPin is a nullable Boolean stored as an integer: true binds 1, false binds 0 and null
        // binds NULL, so the three states stay distinct.
        final Integer _tmp;
        if (value.getHasPin() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHasPin() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        stmt.bindLong(12, value.getDocId());
        if (value.getStatusCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getStatusCode());
        }
        if (value.getCreationDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreationDate());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getIconPath());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreatedBy());
        }
        if (value.getRefPath() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRefPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPath());
        }
        if (value.getDocLangCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDocLangCode());
        }
        // hasChild is a String here, not a Boolean, so unlike hasPin it is stored as text.
        if (value.getHasChild() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getHasChild());
        }
        stmt.bindLong(22, value.getCatId());
        stmt.bindLong(23, value.getSectionType());
        // sizeInMB is the only floating-point column and goes in with bindDouble; every other
        // numeric field uses bindLong.
        stmt.bindDouble(24, value.getSizeInMB());
        stmt.bindLong(25, value.getCreationDateInLong());
      }
    };
    this.__preparedStmtOfSetSectionType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new sectionType and the second is the one to match;
        // setSectionType binds them in that order.
        final String _query = "UPDATE documentsearchmodel SET sectionType= ? WHERE sectionType= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDocumentModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the docId passed to deleteDocumentModel.
        final String _query = "DELETE FROM documentsearchmodel WHERE documentsearchmodel.docId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDocSearchModels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM documentsearchmodel";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row. Room's assertNotSuspendingTransaction guard runs first, and then
   * the write is wrapped in a transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction in finally rolls the write back.
   */
  @Override
  public void insert(final DocumentSearchModel dashboardItemModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentSearchModel.insert(dashboardItemModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<DocumentSearchModel> dashboardItemModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction, so either every element is written or, on an
      // exception, none is. An empty list commits with no rows changed.
      __insertionAdapterOfDocumentSearchModel.insert(dashboardItemModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setSectionType(final int sectionType, final int defaultSectionType) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and returned in finally after the transaction
    // ends, so later calls can reuse it whether or not the update succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSectionType.acquire();
    int _argIndex = 1;
    // Index 1 is the new value and index 2 is the section to match; for example, setSectionType(3,
    // 0) runs SET sectionType=3 WHERE sectionType=0.
    _stmt.bindLong(_argIndex, sectionType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, defaultSectionType);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded; zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSectionType.release(_stmt);
    }
  }

  /**
   * Removes the rows whose docId equals id, following the same acquire, transaction and release
   * order as setSectionType.
   */
  @Override
  public void deleteDocumentModel(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocumentModel.acquire();
    int _argIndex = 1;
    // id is bound as a long; a docId with no row deletes nothing and the transaction still
    // commits.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDocumentModel.release(_stmt);
    }
  }

  /**
   * Empties the table, following the same acquire, transaction and release pattern, with nothing
   * to bind.
   */
  @Override
  public void deleteAllDocSearchModels() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDocSearchModels.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause, this clears every row of the table in one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDocSearchModels.release(_stmt);
    }
  }

  /**
   * Returns every row whose sectionType equals the argument; for example, getSearchDataList(3)
   * after setSectionType(3, 0) returns the rows that were in section 0.
   */
  @Override
  public List<DocumentSearchModel> getSearchDataList(final int sectionType) {
    final String _sql = "SELECT * FROM documentsearchmodel WHERE sectionType =?";
    // Takes a pooled query object with room for one argument; it goes back to the pool through
    // release in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionType);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal; the cursor is
    // closed in finally whether the mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow makes a missing column throw instead of returning -1. With SELECT *
      // every entity column should be present, so the indices are resolved once before the loop
      // and reused for every row.
      final int _cursorIndexOfParentDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentDocId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfDocId = CursorUtil.getColumnIndexOrThrow(_cursor, "docId");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfRefPath = CursorUtil.getColumnIndexOrThrow(_cursor, "refPath");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfDocLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "docLangCode");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfSectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionType");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      // The list is presized to the row count; no matching rows yields an empty list, never null.
      final List<DocumentSearchModel> _result = new ArrayList<DocumentSearchModel>(_cursor.getCount());
      // Each row becomes a fresh DocumentSearchModel, filled field by field through its setters in
      // the same column order as the insert.
      while(_cursor.moveToNext()) {
        final DocumentSearchModel _item;
        _item = new DocumentSearchModel();
        final int _tmpParentDocId;
        _tmpParentDocId = _cursor.getInt(_cursorIndexOfParentDocId);
        _item.setParentDocId(_tmpParentDocId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _item.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
        final String _tmpCreator;
        _tmpCreator = _cursor.getString(_cursorIndexOfCreator);
        _item.setCreator(_tmpCreator);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final long _tmpBytes;
        // bytes is read with getLong, matching the bindLong used on write, so values beyond the
        // int range come back whole.
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _item.setBytes(_tmpBytes);
        final Boolean _tmpHasPin;
        final Integer _tmp;
        // hasPin reads back its three states: NULL becomes null, 0 becomes false and any other
        // integer becomes true, so a stored 2 also reads as true.
        if (_cursor.isNull(_cursorIndexOfHasPin)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHasPin);
        }
        _tmpHasPin = _tmp == null ? null : _tmp != 0;
        _item.setHasPin(_tmpHasPin);
        final int _tmpDocId;
        _tmpDocId = _cursor.getInt(_cursorIndexOfDocId);
        _item.setDocId(_tmpDocId);
        final String _tmpStatusCode;
        _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
        _item.setStatusCode(_tmpStatusCode);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreationDate(_tmpCreationDate);
        final String _tmpIconPath;
        _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        _item.setIconPath(_tmpIconPath);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(_tmpCreatedBy);
        final String _tmpRefPath;
        _tmpRefPath = _cursor.getString(_cursorIndexOfRefPath);
        _item.setRefPath(_tmpRefPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item.setPath(_tmpPath);
        final String _tmpDocLangCode;
        _tmpDocLangCode = _cursor.getString(_cursorIndexOfDocLangCode);
        _item.setDocLangCode(_tmpDocLangCode);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
        final int _tmpSectionType;
        _tmpSectionType = _cursor.getInt(_cursorIndexOfSectionType);
        _item.setSectionType(_tmpSectionType);
        final double _tmpSizeInMB;
        // sizeInMB is read back with getDouble, matching the bindDouble used when writing.
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _item.setSizeInMB(_tmpSizeInMB);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _item.setCreationDateInLong(_tmpCreationDateInLong);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even when the mapping throws, so neither the cursor nor the pooled query is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a query the caller builds, so the result may carry any subset of columns. Each row goes
   * through the tolerant converter below, and the list is empty, not null, when no row comes back.
   */
  @Override
  public List<DocumentSearchModel> getList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Unlike getSearchDataList, there is no pooled statement to release here; only the cursor is
    // closed in finally, and the query object stays with the caller.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<DocumentSearchModel> _result = new ArrayList<DocumentSearchModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentSearchModel _item;
        _item = __entityCursorConverter_modelsDocumetserachDocumentSearchModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds one DocumentSearchModel from the cursor's current row. Column indices are looked up by
   * name on every call, and getColumnIndex returns -1 for a column the query did not select. Such
   * a field is skipped and keeps whatever value a new DocumentSearchModel starts with; for
   * example, SELECT docId, name yields an entity with only docId and name set.
   */
  private DocumentSearchModel __entityCursorConverter_modelsDocumetserachDocumentSearchModel(
      final Cursor cursor) {
    final int _cursorIndexOfParentDocId = cursor.getColumnIndex("parentDocId");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfDocAccessKey = cursor.getColumnIndex("docAccessKey");
    final int _cursorIndexOfExt = cursor.getColumnIndex("ext");
    final int _cursorIndexOfCreator = cursor.getColumnIndex("creator");
    final int _cursorIndexOfSize = cursor.getColumnIndex("size");
    final int _cursorIndexOfVersion = cursor.getColumnIndex("version");
    final int _cursorIndexOfUnit = cursor.getColumnIndex("unit");
    final int _cursorIndexOfBytes = cursor.getColumnIndex("bytes");
    final int _cursorIndexOfHasPin = cursor.getColumnIndex("hasPin");
    final int _cursorIndexOfDocId = cursor.getColumnIndex("docId");
    final int _cursorIndexOfStatusCode = cursor.getColumnIndex("statusCode");
    final int _cursorIndexOfCreationDate = cursor.getColumnIndex("creationDate");
    final int _cursorIndexOfIconPath = cursor.getColumnIndex("iconPath");
    final int _cursorIndexOfCreatedBy = cursor.getColumnIndex("createdBy");
    final int _cursorIndexOfRefPath = cursor.getColumnIndex("refPath");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfPath = cursor.getColumnIndex("path");
    final int _cursorIndexOfDocLangCode = cursor.getColumnIndex("docLangCode");
    final int _cursorIndexOfHasChild = cursor.getColumnIndex("hasChild");
    final int _cursorIndexOfCatId = cursor.getColumnIndex("catId");
    final int _cursorIndexOfSectionType = cursor.getColumnIndex("sectionType");
    final int _cursorIndexOfSizeInMB = cursor.getColumnIndex("sizeInMB");
    final int _cursorIndexOfCreationDateInLong = cursor.getColumnIndex("creationDateInLong");
    DocumentSearchModel _entity = new DocumentSearchModel();
    // Each field is guarded by its own -1 check, so the order of columns in the query result does
    // not matter, only their names.
    if (_cursorIndexOfParentDocId != -1) {
      final int _tmpParentDocId;
      _tmpParentDocId = cursor.getInt(_cursorIndexOfParentDocId);
      _entity.setParentDocId(_tmpParentDocId);
    }
    if (_cursorIndexOfType != -1) {
      final String _tmpType;
      _tmpType = cursor.getString(_cursorIndexOfType);
      _entity.setType(_tmpType);
    }
    if (_cursorIndexOfStatus != -1) {
      final String _tmpStatus;
      _tmpStatus = cursor.getString(_cursorIndexOfStatus);
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfDocAccessKey != -1) {
      final String _tmpDocAccessKey;
      _tmpDocAccessKey = cursor.getString(_cursorIndexOfDocAccessKey);
      _entity.setDocAccessKey(_tmpDocAccessKey);
    }
    if (_cursorIndexOfExt != -1) {
      final String _tmpExt;
      _tmpExt = cursor.getString(_cursorIndexOfExt);
      _entity.setExt(_tmpExt);
    }
    if (_cursorIndexOfCreator != -1) {
      final String _tmpCreator;
      _tmpCreator = cursor.getString(_cursorIndexOfCreator);
      _entity.setCreator(_tmpCreator);
    }
    if (_cursorIndexOfSize != -1) {
      final String _tmpSize;
      _tmpSize = cursor.getString(_cursorIndexOfSize);
      _entity.setSize(_tmpSize);
    }
    if (_cursorIndexOfVersion != -1) {
      final int _tmpVersion;
      _tmpVersion = cursor.getInt(_cursorIndexOfVersion);
      _entity.setVersion(_tmpVersion);
    }
    if (_cursorIndexOfUnit != -1) {
      final int _tmpUnit;
      _tmpUnit = cursor.getInt(_cursorIndexOfUnit);
      _entity.setUnit(_tmpUnit);
    }
    if (_cursorIndexOfBytes != -1) {
      final long _tmpBytes;
      _tmpBytes = cursor.getLong(_cursorIndexOfBytes);
      _entity.setBytes(_tmpBytes);
    }
    // Applies the same three-way hasPin mapping as getSearchDataList, but only when the column is
    // present.
    if (_cursorIndexOfHasPin != -1) {
      final Boolean _tmpHasPin;
      final Integer _tmp;
      if (cursor.isNull(_cursorIndexOfHasPin)) {
        _tmp = null;
      } else {
        _tmp = cursor.getInt(_cursorIndexOfHasPin);
      }
      _tmpHasPin = _tmp == null ? null : _tmp != 0;
      _entity.setHasPin(_tmpHasPin);
    }
    if (_cursorIndexOfDocId != -1) {
      final int _tmpDocId;
      _tmpDocId = cursor.getInt(_cursorIndexOfDocId);
      _entity.setDocId(_tmpDocId);
    }
    if (_cursorIndexOfStatusCode != -1) {
      final String _tmpStatusCode;
      _tmpStatusCode = cursor.getString(_cursorIndexOfStatusCode);
      _entity.setStatusCode(_tmpStatusCode);
    }
    if (_cursorIndexOfCreationDate != -1) {
      final String _tmpCreationDate;
      _tmpCreationDate = cursor.getString(_cursorIndexOfCreationDate);
      _entity.setCreationDate(_tmpCreationDate);
    }
    if (_cursorIndexOfIconPath != -1) {
      final String _tmpIconPath;
      _tmpIconPath = cursor.getString(_cursorIndexOfIconPath);
      _entity.setIconPath(_tmpIconPath);
    }
    if (_cursorIndexOfCreatedBy != -1) {
      final String _tmpCreatedBy;
      _tmpCreatedBy = cursor.getString(_cursorIndexOfCreatedBy);
      _entity.setCreatedBy(_tmpCreatedBy);
    }
    if (_cursorIndexOfRefPath != -1) {
      final String _tmpRefPath;
      _tmpRefPath = cursor.getString(_cursorIndexOfRefPath);
      _entity.setRefPath(_tmpRefPath);
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    if (_cursorIndexOfPath != -1) {
      final String _tmpPath;
      _tmpPath = cursor.getString(_cursorIndexOfPath);
      _entity.setPath(_tmpPath);
    }
    if (_cursorIndexOfDocLangCode != -1) {
      final String _tmpDocLangCode;
      _tmpDocLangCode = cursor.getString(_cursorIndexOfDocLangCode);
      _entity.setDocLangCode(_tmpDocLangCode);
    }
    if (_cursorIndexOfHasChild != -1) {
      final String _tmpHasChild;
      _tmpHasChild = cursor.getString(_cursorIndexOfHasChild);
      _entity.setHasChild(_tmpHasChild);
    }
    if (_cursorIndexOfCatId != -1) {
      final int _tmpCatId;
      _tmpCatId = cursor.getInt(_cursorIndexOfCatId);
      _entity.setCatId(_tmpCatId);
    }
    if (_cursorIndexOfSectionType != -1) {
      final int _tmpSectionType;
      _tmpSectionType = cursor.getInt(_cursorIndexOfSectionType);
      _entity.setSectionType(_tmpSectionType);
    }
    if (_cursorIndexOfSizeInMB != -1) {
      final double _tmpSizeInMB;
      _tmpSizeInMB = cursor.getDouble(_cursorIndexOfSizeInMB);
      _entity.setSizeInMB(_tmpSizeInMB);
    }
    // This is the last mapped column; a query that selects none of these 25 columns returns an
    // entity with every field at its starting value.
    if (_cursorIndexOfCreationDateInLong != -1) {
      final long _tmpCreationDateInLong;
      _tmpCreationDateInLong = cursor.getLong(_cursorIndexOfCreationDateInLong);
      _entity.setCreationDateInLong(_tmpCreationDateInLong);
    }
    return _entity;
  }
}
