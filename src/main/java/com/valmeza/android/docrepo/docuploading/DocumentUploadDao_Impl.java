/*
 * Maps DocumentUploadModel objects to and from rows of the documentUpload table through Room. Each
 * write method (insert, update, delete by object, delete by id, delete all) runs one statement
 * inside its own transaction on the shared RoomDatabase, using adapters and reusable statements
 * built once in the constructor. Each read method acquires a pooled query, binds its arguments,
 * walks the cursor and rebuilds every model field by field. The uploadedChunked list and paramMap
 * map pass through string converters, and forUpdate is stored as a nullable 0/1 integer.
 * Single-row lookups return null when nothing matches, the counts return an int, and
 * getAllUploadModel returns LiveData that re-runs its query whenever the table changes.
 */
package com.valmeza.android.docrepo.docuploading;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.docrepo.converters.HashMapConverter;
import com.valmeza.android.docrepo.converters.StringListConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the DocumentUploadDao operations against a single RoomDatabase; every method here is
 * blocking except getAllUploadModel, whose query runs when the returned LiveData is observed.
 */
@SuppressWarnings("unchecked")
public final class DocumentUploadDao_Impl implements DocumentUploadDao {
  /**
   * Database shared by every adapter, statement and query below; write methods open their
   * transactions on it and reads run their cursors through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full row with INSERT OR REPLACE, so a model that conflicts with an existing row on a
   * key or unique column replaces that row instead of raising a constraint error.
   */
  private final EntityInsertionAdapter<DocumentUploadModel> __insertionAdapterOfDocumentUploadModel;

  /**
   * Deletes by matching entityId only; every other field of the passed model is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DocumentUploadModel> __deletionAdapterOfDocumentUploadModel;

  /**
   * Rewrites all twelve columns of the row whose entityId matches the model's; OR REPLACE means a
   * conflict on a unique column removes the other row instead of aborting the update.
   */
  private final EntityDeletionOrUpdateAdapter<DocumentUploadModel> __updateAdapterOfDocumentUploadModel;

  /**
   * Reusable statement for delete(int); acquire hands out the cached statement, or a new one if
   * another caller holds it, and release hands it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Same reuse scheme for deleteAll, which has no arguments to bind.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires the adapters and shared statements to the database; no SQL runs in the constructor.
   */
  public DocumentUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentUploadModel = new EntityInsertionAdapter<DocumentUploadModel>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here fixes bind indexes 1 to 12 in bind() below, so adding or
        // reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `documentUpload` (`entityId`,`txnTime`,`filePath`,`uploadUrl`,`requestType`,`chunkSessionId`,`uploadedChunked`,`totalChunkedCount`,`progress`,`status`,`paramMap`,`forUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentUploadModel value) {
        // A null entityId is bound as SQL NULL rather than 0, leaving the key value to the table
        // definition.
        if (value.getEntityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntityId());
        }
        // txnTime, requestType, totalChunkedCount, progress and status are primitives, so they are
        // bound directly with no null branch.
        stmt.bindLong(2, value.getTxnTime());
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getUploadUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadUrl());
        }
        stmt.bindLong(5, value.getRequestType());
        if (value.getChunkSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChunkSessionId());
        }
        // The chunk list is stored as one TEXT value from StringListConverter; the read methods
        // reverse it with StringListConverter.fromString, so both directions must change together.
        final String _tmp = StringListConverter.fromArrayList(value.getUploadedChunked());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getTotalChunkedCount());
        stmt.bindLong(9, value.getProgress());
        stmt.bindLong(10, value.getStatus());
        // paramMap likewise becomes a single string through HashMapConverter and is restored on
        // read by HashMapConverter.fromString.
        final String _tmp_1 = HashMapConverter.fromHasMap(value.getParamMap());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        // forUpdate keeps three states: true binds 1, false binds 0 and null binds SQL NULL; the
        // readers map nonzero back to true and NULL back to null.
        final Integer _tmp_2;
        if (value.getForUpdate() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getForUpdate() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfDocumentUploadModel = new EntityDeletionOrUpdateAdapter<DocumentUploadModel>(__db) {
      @Override
      public String createQuery() {
        // A model with a null entityId binds NULL here, and since NULL never compares equal in
        // SQL, such a delete removes nothing.
        return "DELETE FROM `documentUpload` WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentUploadModel value) {
        if (value.getEntityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntityId());
        }
      }
    };
    this.__updateAdapterOfDocumentUploadModel = new EntityDeletionOrUpdateAdapter<DocumentUploadModel>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: the first twelve set the columns in insert order and the
        // thirteenth is the WHERE key, so entityId is bound twice.
        return "UPDATE OR REPLACE `documentUpload` SET `entityId` = ?,`txnTime` = ?,`filePath` = ?,`uploadUrl` = ?,`requestType` = ?,`chunkSessionId` = ?,`uploadedChunked` = ?,`totalChunkedCount` = ?,`progress` = ?,`status` = ?,`paramMap` = ?,`forUpdate` = ? WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentUploadModel value) {
        if (value.getEntityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntityId());
        }
        stmt.bindLong(2, value.getTxnTime());
        if (value.getFilePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFilePath());
        }
        if (value.getUploadUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadUrl());
        }
        stmt.bindLong(5, value.getRequestType());
        if (value.getChunkSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChunkSessionId());
        }
        final String _tmp = StringListConverter.fromArrayList(value.getUploadedChunked());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getTotalChunkedCount());
        stmt.bindLong(9, value.getProgress());
        stmt.bindLong(10, value.getStatus());
        final String _tmp_1 = HashMapConverter.fromHasMap(value.getParamMap());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getForUpdate() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getForUpdate() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        // Binds the model's entityId again as the WHERE argument; because index 1 sets entityId to
        // the same value, the update rewrites that row in place rather than moving it to another
        // id.
        if (value.getEntityId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEntityId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter, keyed by a plain int so callers need no model
        // instance.
        final String _query = "DELETE FROM documentUpload WHERE entityId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so one statement empties the whole documentUpload table.
        final String _query = "DELETE FROM documentUpload";
        return _query;
      }
    };
  }

  @Override
  public void insert(DocumentUploadModel document) {
    // Room check that this blocking call is not made from inside a suspending transaction on this
    // database.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; only setTransactionSuccessful followed by
    // endTransaction commits it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentUploadModel.insert(document);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally always closes the transaction; if the insert threw,
      // setTransactionSuccessful was skipped and the change is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DocumentUploadModel document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which is discarded, so deleting a row that is not
      // there is silent.
      __deletionAdapterOfDocumentUploadModel.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DocumentUploadModel document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Likewise, updating a model whose entityId matches no row changes nothing and reports
      // nothing.
      __updateAdapterOfDocumentUploadModel.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound on the acquired statement before the transaction opens; the statement must
    // be released in every path so the cached one can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Any int id is valid; one that matches no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction and even on failure; without it the cached statement
      // stays marked in use and every later call would compile a new one.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The row count is ignored, so clearing an already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DocumentUploadModel>> getAllUploadModel() {
    // Reads every row with no filter or ORDER BY, so list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM documentUpload";
    // Acquired once and reused on every re-run of the callable below, which is why call() closes
    // only the cursor and not this query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker re-runs the callable whenever a write invalidates documentUpload
    // and posts the new list to observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"documentUpload"}, false, new Callable<List<DocumentUploadModel>>() {
      @Override
      public List<DocumentUploadModel> call() throws Exception {
        // Each run opens a fresh cursor, closed in finally even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name once per run, so SELECT * column order does not matter; a
          // missing column throws instead of silently reading the wrong field.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
          final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadUrl");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfChunkSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSessionId");
          final int _cursorIndexOfUploadedChunked = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedChunked");
          final int _cursorIndexOfTotalChunkedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChunkedCount");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfParamMap = CursorUtil.getColumnIndexOrThrow(_cursor, "paramMap");
          final int _cursorIndexOfForUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forUpdate");
          // Sized from the row count so the list never regrows; an empty table yields an empty
          // list, never null.
          final List<DocumentUploadModel> _result = new ArrayList<DocumentUploadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentUploadModel _item;
            _item = new DocumentUploadModel();
            final Integer _tmpEntityId;
            // entityId is checked for NULL first because getInt cannot express it; a NULL key
            // becomes a null Integer on the model.
            if (_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpEntityId = null;
            } else {
              _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            }
            _item.setEntityId(_tmpEntityId);
            final long _tmpTxnTime;
            _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
            _item.setTxnTime(_tmpTxnTime);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            _item.setFilePath(_tmpFilePath);
            final String _tmpUploadUrl;
            _tmpUploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
            _item.setUploadUrl(_tmpUploadUrl);
            final int _tmpRequestType;
            _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
            _item.setRequestType(_tmpRequestType);
            final String _tmpChunkSessionId;
            _tmpChunkSessionId = _cursor.getString(_cursorIndexOfChunkSessionId);
            _item.setChunkSessionId(_tmpChunkSessionId);
            // The stored string, possibly null, is handed unchanged to the converter, which alone
            // decides the resulting list.
            final ArrayList<String> _tmpUploadedChunked;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUploadedChunked);
            _tmpUploadedChunked = StringListConverter.fromString(_tmp);
            _item.setUploadedChunked(_tmpUploadedChunked);
            final int _tmpTotalChunkedCount;
            _tmpTotalChunkedCount = _cursor.getInt(_cursorIndexOfTotalChunkedCount);
            _item.setTotalChunkedCount(_tmpTotalChunkedCount);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final HashMap<String, String> _tmpParamMap;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfParamMap);
            _tmpParamMap = HashMapConverter.fromString(_tmp_1);
            _item.setParamMap(_tmpParamMap);
            // forUpdate is read in two steps: NULL gives null, otherwise any nonzero int is true,
            // so a stored 1 reads true, 0 reads false and a stored 2 would also read true.
            final Boolean _tmpForUpdate;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfForUpdate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfForUpdate);
            }
            if (_tmp_2 == null) {
              _tmpForUpdate = null;
            } else {
              _tmpForUpdate = _tmp_2 != 0;
            }
            _item.setForUpdate(_tmpForUpdate);
            _result.add(_item);
          }
          // Each re-run builds a new list of new models, so lists already delivered to observers
          // are not changed in place.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected, and the
      // returned LiveData holds the callable for as long as it is referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DocumentUploadModel getUploadModel(String filePath) {
    // Matches only rows with this filePath whose status equals -1; with several matches only the
    // first row the cursor yields is returned.
    final String _sql = "SELECT * FROM documentUpload WHERE documentUpload.filePath=? and documentUpload.status = -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds SQL NULL, and filePath = NULL is never true in SQL, so a null argument
    // always yields a null result.
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    // Checked after binding but before the query runs; this method blocks the calling thread until
    // the cursor has been read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadUrl");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfChunkSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSessionId");
      final int _cursorIndexOfUploadedChunked = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedChunked");
      final int _cursorIndexOfTotalChunkedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChunkedCount");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParamMap = CursorUtil.getColumnIndexOrThrow(_cursor, "paramMap");
      final int _cursorIndexOfForUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forUpdate");
      final DocumentUploadModel _result;
      // Only the first row is mapped; moveToFirst is false on an empty result, and the method then
      // returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new DocumentUploadModel();
        final Integer _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        }
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpUploadUrl;
        _tmpUploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        _result.setUploadUrl(_tmpUploadUrl);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final String _tmpChunkSessionId;
        _tmpChunkSessionId = _cursor.getString(_cursorIndexOfChunkSessionId);
        _result.setChunkSessionId(_tmpChunkSessionId);
        final ArrayList<String> _tmpUploadedChunked;
        final String _tmp;
        // Uses the same converters as the write path, so a row stored by insert reads back through
        // the inverse conversions.
        _tmp = _cursor.getString(_cursorIndexOfUploadedChunked);
        _tmpUploadedChunked = StringListConverter.fromString(_tmp);
        _result.setUploadedChunked(_tmpUploadedChunked);
        final int _tmpTotalChunkedCount;
        _tmpTotalChunkedCount = _cursor.getInt(_cursorIndexOfTotalChunkedCount);
        _result.setTotalChunkedCount(_tmpTotalChunkedCount);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final HashMap<String, String> _tmpParamMap;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfParamMap);
        _tmpParamMap = HashMapConverter.fromString(_tmp_1);
        _result.setParamMap(_tmpParamMap);
        final Boolean _tmpForUpdate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfForUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfForUpdate);
        }
        if (_tmp_2 == null) {
          _tmpForUpdate = null;
        } else {
          _tmpForUpdate = _tmp_2 != 0;
        }
        _result.setForUpdate(_tmpForUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the pooled query both happen in finally, so an exception
      // while mapping still returns the query to the pool.
      _statement.release();
    }
  }

  @Override
  public DocumentUploadModel getUploadModel(long txnTime) {
    // Nothing in this query makes txnTime unique; if several rows share the time, which one comes
    // first is not fixed because there is no ORDER BY.
    final String _sql = "SELECT * FROM documentUpload WHERE documentUpload.txnTime=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, txnTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadUrl");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfChunkSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSessionId");
      final int _cursorIndexOfUploadedChunked = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedChunked");
      final int _cursorIndexOfTotalChunkedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChunkedCount");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParamMap = CursorUtil.getColumnIndexOrThrow(_cursor, "paramMap");
      final int _cursorIndexOfForUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forUpdate");
      final DocumentUploadModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DocumentUploadModel();
        final Integer _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        }
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpUploadUrl;
        _tmpUploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        _result.setUploadUrl(_tmpUploadUrl);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final String _tmpChunkSessionId;
        _tmpChunkSessionId = _cursor.getString(_cursorIndexOfChunkSessionId);
        _result.setChunkSessionId(_tmpChunkSessionId);
        final ArrayList<String> _tmpUploadedChunked;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUploadedChunked);
        _tmpUploadedChunked = StringListConverter.fromString(_tmp);
        _result.setUploadedChunked(_tmpUploadedChunked);
        final int _tmpTotalChunkedCount;
        _tmpTotalChunkedCount = _cursor.getInt(_cursorIndexOfTotalChunkedCount);
        _result.setTotalChunkedCount(_tmpTotalChunkedCount);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final HashMap<String, String> _tmpParamMap;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfParamMap);
        _tmpParamMap = HashMapConverter.fromString(_tmp_1);
        _result.setParamMap(_tmpParamMap);
        final Boolean _tmpForUpdate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfForUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfForUpdate);
        }
        if (_tmp_2 == null) {
          _tmpForUpdate = null;
        } else {
          _tmpForUpdate = _tmp_2 != 0;
        }
        _result.setForUpdate(_tmpForUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DocumentUploadModel getUploadModelsByTxnTime(int status) {
    // Filters by status and sorts by txnTime ascending, so LIMIT 1 keeps the earliest match: rows
    // with that status at txnTime 300 and 120 give the 120 row, and no row with that status gives
    // null.
    final String _sql = "SELECT * FROM documentUpload WHERE status = ? ORDER BY txnTime ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Any int status can be bound, including negative values such as the -1 used by
    // getUploadModel(String).
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadUrl");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfChunkSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSessionId");
      final int _cursorIndexOfUploadedChunked = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedChunked");
      final int _cursorIndexOfTotalChunkedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChunkedCount");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParamMap = CursorUtil.getColumnIndexOrThrow(_cursor, "paramMap");
      final int _cursorIndexOfForUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forUpdate");
      final DocumentUploadModel _result;
      // moveToFirst is still needed with LIMIT 1, since the query can return zero rows.
      if(_cursor.moveToFirst()) {
        _result = new DocumentUploadModel();
        final Integer _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        }
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpUploadUrl;
        _tmpUploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        _result.setUploadUrl(_tmpUploadUrl);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final String _tmpChunkSessionId;
        _tmpChunkSessionId = _cursor.getString(_cursorIndexOfChunkSessionId);
        _result.setChunkSessionId(_tmpChunkSessionId);
        final ArrayList<String> _tmpUploadedChunked;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUploadedChunked);
        _tmpUploadedChunked = StringListConverter.fromString(_tmp);
        _result.setUploadedChunked(_tmpUploadedChunked);
        final int _tmpTotalChunkedCount;
        _tmpTotalChunkedCount = _cursor.getInt(_cursorIndexOfTotalChunkedCount);
        _result.setTotalChunkedCount(_tmpTotalChunkedCount);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final HashMap<String, String> _tmpParamMap;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfParamMap);
        _tmpParamMap = HashMapConverter.fromString(_tmp_1);
        _result.setParamMap(_tmpParamMap);
        final Boolean _tmpForUpdate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfForUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfForUpdate);
        }
        if (_tmp_2 == null) {
          _tmpForUpdate = null;
        } else {
          _tmpForUpdate = _tmp_2 != 0;
        }
        _result.setForUpdate(_tmpForUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DocumentUploadModel getUploadFile(int entityId) {
    // Looks a row up by entityId and returns null when no row carries that id.
    final String _sql = "SELECT * FROM documentUpload WHERE documentUpload.entityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened and bound as a long, matching the stored integer key directly.
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfUploadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadUrl");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfChunkSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "chunkSessionId");
      final int _cursorIndexOfUploadedChunked = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedChunked");
      final int _cursorIndexOfTotalChunkedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChunkedCount");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfParamMap = CursorUtil.getColumnIndexOrThrow(_cursor, "paramMap");
      final int _cursorIndexOfForUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "forUpdate");
      final DocumentUploadModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DocumentUploadModel();
        final Integer _tmpEntityId;
        if (_cursor.isNull(_cursorIndexOfEntityId)) {
          _tmpEntityId = null;
        } else {
          _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        }
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpUploadUrl;
        _tmpUploadUrl = _cursor.getString(_cursorIndexOfUploadUrl);
        _result.setUploadUrl(_tmpUploadUrl);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final String _tmpChunkSessionId;
        _tmpChunkSessionId = _cursor.getString(_cursorIndexOfChunkSessionId);
        _result.setChunkSessionId(_tmpChunkSessionId);
        final ArrayList<String> _tmpUploadedChunked;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUploadedChunked);
        _tmpUploadedChunked = StringListConverter.fromString(_tmp);
        _result.setUploadedChunked(_tmpUploadedChunked);
        final int _tmpTotalChunkedCount;
        _tmpTotalChunkedCount = _cursor.getInt(_cursorIndexOfTotalChunkedCount);
        _result.setTotalChunkedCount(_tmpTotalChunkedCount);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final HashMap<String, String> _tmpParamMap;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfParamMap);
        _tmpParamMap = HashMapConverter.fromString(_tmp_1);
        _result.setParamMap(_tmpParamMap);
        final Boolean _tmpForUpdate;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfForUpdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfForUpdate);
        }
        if (_tmp_2 == null) {
          _tmpForUpdate = null;
        } else {
          _tmpForUpdate = _tmp_2 != 0;
        }
        _result.setForUpdate(_tmpForUpdate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUploadprogressFiles() {
    // COUNT(*) with no WHERE counts every row whatever its status, and gives 0 for an empty table.
    final String _sql = "SELECT  count(*) FROM documentUpload";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate with no GROUP BY returns one row, so the count is read from column 0 of that
      // row; the 0 branch covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUploadCount(int uploadStatus) {
    // Counts only rows whose status equals the argument; rows with statuses 1, 1 and 2 and an
    // uploadStatus of 1 give 2.
    final String _sql = "SELECT COUNT(*) FROM documentUpload WHERE documentUpload.status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uploadStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A cursor with no rows is reported as a count of 0 rather than an error.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
