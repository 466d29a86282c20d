/*
 * Stores DownloadModel rows in the downloadModel table of a Room database and reads them back,
 * implementing DownloadModelDao. The constructor builds the insert, delete and update adapters and
 * three shared statements, all tied to one RoomDatabase. Each write method runs its statement
 * inside a begin/success/end transaction. Each read binds its arguments into a RoomSQLiteQuery,
 * runs it through DBUtil.query and copies every column of each cursor row into a new
 * DownloadModel. Two reads return LiveData that re-runs the query whenever the downloadModel table
 * changes; the others run on the caller's thread and close their cursor and query in finally
 * blocks.
 */
package com.valmeza.android.utils.database.daos;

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

import com.valmeza.android.utils.filemanager.download.DownloadModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the DAO against a single RoomDatabase. Apart from that database, the only fields are
 * the adapters and shared statements made once in the constructor, so a call never leaves per-call
 * state behind in the object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadModelDao_Impl implements DownloadModelDao {
  // The database that every adapter, shared statement and query here runs against. It also
  // supplies the transactions and the invalidation tracker that drives the LiveData reads.
  private final RoomDatabase __db;

  // Writes a whole model with INSERT OR REPLACE. If the new row conflicts with an existing row on
  // a key or unique column, the old row is replaced instead of the insert failing.
  private final EntityInsertionAdapter<DownloadModel> __insertionAdapterOfDownloadModel;

  // Deletes the single row whose entityId equals the model's entityId. No other field of the model
  // takes part in the match.
  private final EntityDeletionOrUpdateAdapter<DownloadModel> __deletionAdapterOfDownloadModel;

  // Rewrites all thirteen columns of the row whose entityId matches the model. Every column is
  // overwritten, including text fields the caller left null.
  private final EntityDeletionOrUpdateAdapter<DownloadModel> __updateAdapterOfDownloadModel;

  // Reused compiled statement that deletes by entityId alone, so callers need only an id and not a
  // full model.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reused statement that sets postAction on every row at once.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePostActionToDefault;

  // Reused statement that empties the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and statement wrappers here. Each SQL string is returned from
  // createQuery and prepared later, when an adapter or statement is first used.
  public DownloadModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadModel = new EntityInsertionAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an entityId of 0 into SQL NULL and passes any other value through.
        // For example, a new model with entityId 0 is written with NULL as its key, while a model
        // with entityId 7 is written as 7 and replaces any existing row keyed 7.
        return "INSERT OR REPLACE INTO `downloadModel` (`entityId`,`txnTime`,`downloadTime`,`sourceUrl`,`filepath`,`filename`,`requestType`,`progress`,`status`,`statusDesc`,`viewType`,`postAction`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        // Bind positions 1 to 13 follow the column list in the query above, in the same order.
        // Adding, removing or reordering a column means changing both the query and these calls
        // together, or values land in the wrong columns.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getTxnTime());
        stmt.bindLong(3, value.getDownloadTime());
        // A null text field is bound with bindNull rather than passed to bindString, so it is
        // stored as SQL NULL. Every String column below follows the same pattern.
        if (value.getSourceUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSourceUrl());
        }
        if (value.getFilepath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilepath());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        // requestType, progress and status come from int getters, so they are always bound as
        // integers and can never be stored as NULL by this adapter.
        stmt.bindLong(7, value.getRequestType());
        stmt.bindLong(8, value.getProgress());
        stmt.bindLong(9, value.getStatus());
        if (value.getStatusDesc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusDesc());
        }
        if (value.getViewType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getViewType());
        }
        if (value.getPostAction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPostAction());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserId());
        }
      }
    };
    this.__deletionAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound. Deleting a model whose entityId has no matching row removes
        // nothing and raises no error.
        return "DELETE FROM `downloadModel` WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    this.__updateAdapterOfDownloadModel = new EntityDeletionOrUpdateAdapter<DownloadModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row on a unique column, that
        // other row is deleted so the update can go through.
        return "UPDATE OR REPLACE `downloadModel` SET `entityId` = ?,`txnTime` = ?,`downloadTime` = ?,`sourceUrl` = ?,`filepath` = ?,`filename` = ?,`requestType` = ?,`progress` = ?,`status` = ?,`statusDesc` = ?,`viewType` = ?,`postAction` = ?,`userId` = ? WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadModel value) {
        // Positions 1 to 13 mirror the insert adapter's binding order. Position 14, bound last,
        // fills the WHERE clause.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getTxnTime());
        stmt.bindLong(3, value.getDownloadTime());
        if (value.getSourceUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSourceUrl());
        }
        if (value.getFilepath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFilepath());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        stmt.bindLong(7, value.getRequestType());
        stmt.bindLong(8, value.getProgress());
        stmt.bindLong(9, value.getStatus());
        if (value.getStatusDesc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatusDesc());
        }
        if (value.getViewType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getViewType());
        }
        if (value.getPostAction() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPostAction());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserId());
        }
        // The WHERE key comes from the same getter as position 1. The row is therefore matched and
        // rewritten under its current entityId, and a model whose entityId has no row changes
        // nothing.
        stmt.bindLong(14, value.getEntityId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This does the same as the entity deletion adapter, but it takes a bare int id, so the
        // caller does not need to load a model first.
        final String _query = "DELETE FROM downloadModel WHERE entityId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostActionToDefault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so the single bound value is written to postAction in every
        // row of the table.
        final String _query = "UPDATE downloadModel SET postAction = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row. The statement has no parameters, so it is executed without any
        // binding.
        final String _query = "DELETE FROM downloadModel";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DownloadModel downloadModel) {
    // Fails fast if the caller is inside a suspending Room transaction, where a blocking call on
    // this thread could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadModel.insert(downloadModel);
      // This line is reached only if the insert did not throw. Otherwise endTransaction in finally
      // rolls the write back and the exception goes to the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model's entityId and runs the delete. The transaction ensures a failure
      // leaves the table unchanged.
      __deletionAdapterOfDownloadModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DownloadModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the model's entityId, the update touches nothing and no error is raised.
      __updateAdapterOfDownloadModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the id before opening the transaction. In finally, endTransaction comes first and then
  // release, so the shared statement goes back for reuse even when the delete throws.
  @Override
  public void delete(final int entityId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement if no other caller holds it. The matching
    // release in finally is required, or later calls must compile a fresh one each time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Writes the value passed as status into postAction of every row. A null argument sets every
  // postAction to SQL NULL.
  @Override
  public void updatePostActionToDefault(final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostActionToDefault.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows changed, but the count is discarded here because
      // the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePostActionToDefault.release(_stmt);
    }
  }

  // Clears the whole table inside one transaction, so a failure partway leaves every row in place.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns LiveData of every row whose viewType equals the argument. The query runs when the
  // LiveData is observed and runs again each time the downloadModel table is written.
  @Override
  public LiveData<List<DownloadModel>> getAllDownloadModel(final String viewType) {
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.viewType=?";
    // The query object is acquired and bound once, here, and is reused for every re-run of the
    // LiveData query below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null viewType is bound as NULL. In SQL, viewType = NULL is never true, so a null argument
    // always produces an empty list, even for rows whose viewType is null.
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    // The table list tells the invalidation tracker which writes make this query stale. Passing
    // false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        // false asks for no copy of the cursor, so rows are read straight from the database
        // cursor, which is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run. getColumnIndexOrThrow throws if
          // the table no longer has a column this code expects.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // The list is sized to the cursor's row count, so filling it never resizes. An empty
          // result gives an empty list, never null.
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            _item = new DownloadModel();
            final int _tmpEntityId;
            // On Android's SQLite cursor, a NULL in a numeric column reads back as 0, while
            // getString returns null for NULL. A stored NULL number therefore becomes 0 in the
            // model.
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final long _tmpTxnTime;
            _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
            _item.setTxnTime(_tmpTxnTime);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.setDownloadTime(_tmpDownloadTime);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            _item.setSourceUrl(_tmpSourceUrl);
            final String _tmpFilepath;
            _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
            _item.setFilepath(_tmpFilepath);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            _item.setFilename(_tmpFilename);
            final int _tmpRequestType;
            _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
            _item.setRequestType(_tmpRequestType);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpStatusDesc;
            _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
            _item.setStatusDesc(_tmpStatusDesc);
            final String _tmpViewType;
            _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
            _item.setViewType(_tmpViewType);
            final String _tmpPostAction;
            _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
            _item.setPostAction(_tmpPostAction);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query must live as long as the LiveData might re-run it, so it is released only
      // when this callable is finalized instead of after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Like getAllDownloadModel, but a row must match both viewType and userId. A null for either
  // argument binds NULL, which never compares equal, so the list is empty.
  @Override
  public LiveData<List<DownloadModel>> getAllDownloadModelWithUsers(final String viewType,
      final String userId) {
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.viewType=? AND downloadModel.userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (viewType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, viewType);
    }
    // Each argument goes into its own numbered slot: viewType takes slot 1 and userId takes slot
    // 2, matching the order of the placeholders in the SQL.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The query re-runs on any change to downloadModel, including rows for other users or view
    // types, which simply produce the same list again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloadModel"}, false, new Callable<List<DownloadModel>>() {
      @Override
      public List<DownloadModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
          final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
          final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadModel _item;
            _item = new DownloadModel();
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final long _tmpTxnTime;
            _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
            _item.setTxnTime(_tmpTxnTime);
            final long _tmpDownloadTime;
            _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
            _item.setDownloadTime(_tmpDownloadTime);
            final String _tmpSourceUrl;
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            _item.setSourceUrl(_tmpSourceUrl);
            final String _tmpFilepath;
            _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
            _item.setFilepath(_tmpFilepath);
            final String _tmpFilename;
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            _item.setFilename(_tmpFilename);
            final int _tmpRequestType;
            _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
            _item.setRequestType(_tmpRequestType);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpStatusDesc;
            _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
            _item.setStatusDesc(_tmpStatusDesc);
            final String _tmpViewType;
            _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
            _item.setViewType(_tmpViewType);
            final String _tmpPostAction;
            _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
            _item.setPostAction(_tmpPostAction);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads the whole table on the calling thread and returns a plain list. An empty table gives an
  // empty list rather than null.
  @Override
  public List<DownloadModel> getAllModel() {
    final String _sql = "SELECT * FROM downloadModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check comes after the query is acquired but before any cursor is opened, so a failed
    // check leaves no cursor to close.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final List<DownloadModel> _result = new ArrayList<DownloadModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadModel _item;
        _item = new DownloadModel();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _item.setTxnTime(_tmpTxnTime);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _item.setDownloadTime(_tmpDownloadTime);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _item.setSourceUrl(_tmpSourceUrl);
        final String _tmpFilepath;
        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        _item.setFilepath(_tmpFilepath);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _item.setFilename(_tmpFilename);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _item.setRequestType(_tmpRequestType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpStatusDesc;
        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
        _item.setStatusDesc(_tmpStatusDesc);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _item.setViewType(_tmpViewType);
        final String _tmpPostAction;
        _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        _item.setPostAction(_tmpPostAction);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen on every path, so the
      // pooled query object is always returned even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the row whose entityId equals id. It returns null when no row matches.
  @Override
  public DownloadModel getFile(final int id) {
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.entityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final DownloadModel _result;
      // moveToFirst returns false for an empty cursor, which leads to the null result in the else
      // branch. Only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new DownloadModel();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.setDownloadTime(_tmpDownloadTime);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.setSourceUrl(_tmpSourceUrl);
        final String _tmpFilepath;
        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        _result.setFilepath(_tmpFilepath);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _result.setFilename(_tmpFilename);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpStatusDesc;
        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
        _result.setStatusDesc(_tmpStatusDesc);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpPostAction;
        _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        _result.setPostAction(_tmpPostAction);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the status column for one entityId rather than the whole row. The result is 0 both
  // when no row matches and when a matching row holds 0 or NULL.
  @Override
  public int getStatus(final int id) {
    final String _sql = "SELECT downloadModel.status FROM downloadModel WHERE downloadModel.entityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column selected, so it is read by position instead of by name.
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

  // Returns the row with the given status that has the smallest txnTime, or null if none has that
  // status. For example, rows with status 2 and txnTime 500 and 300 give the 300 row.
  @Override
  public DownloadModel getModelForDownload(final int status) {
    // If two rows share the lowest txnTime, SQL does not say which comes first, so either may be
    // returned.
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.status=? ORDER BY downloadModel.txnTime ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final DownloadModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DownloadModel();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.setDownloadTime(_tmpDownloadTime);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.setSourceUrl(_tmpSourceUrl);
        final String _tmpFilepath;
        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        _result.setFilepath(_tmpFilepath);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _result.setFilename(_tmpFilename);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpStatusDesc;
        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
        _result.setStatusDesc(_tmpStatusDesc);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpPostAction;
        _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        _result.setPostAction(_tmpPostAction);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the rows whose status equals the argument. With no such rows the result is 0.
  @Override
  public int getDownloadCount(final int status) {
    final String _sql = "SELECT COUNT(*) FROM downloadModel WHERE downloadModel.status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY always returns exactly one row, so the else branch is reached
      // only if the cursor comes back empty.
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

  // Looks up a model by sourceUrl. A null url binds NULL, which matches no row, so the method
  // returns null.
  @Override
  public DownloadModel getModel(final String url) {
    final String _sql = "SELECT * FROM downloadModel WHERE downloadModel.sourceUrl=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTxnTime = CursorUtil.getColumnIndexOrThrow(_cursor, "txnTime");
      final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfStatusDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "statusDesc");
      final int _cursorIndexOfViewType = CursorUtil.getColumnIndexOrThrow(_cursor, "viewType");
      final int _cursorIndexOfPostAction = CursorUtil.getColumnIndexOrThrow(_cursor, "postAction");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final DownloadModel _result;
      // Without ORDER BY, if several rows share the same sourceUrl, any one of them may be read
      // here. Only that first row is turned into a model and the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DownloadModel();
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final long _tmpTxnTime;
        _tmpTxnTime = _cursor.getLong(_cursorIndexOfTxnTime);
        _result.setTxnTime(_tmpTxnTime);
        final long _tmpDownloadTime;
        _tmpDownloadTime = _cursor.getLong(_cursorIndexOfDownloadTime);
        _result.setDownloadTime(_tmpDownloadTime);
        final String _tmpSourceUrl;
        _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        _result.setSourceUrl(_tmpSourceUrl);
        final String _tmpFilepath;
        _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        _result.setFilepath(_tmpFilepath);
        final String _tmpFilename;
        _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        _result.setFilename(_tmpFilename);
        final int _tmpRequestType;
        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
        _result.setRequestType(_tmpRequestType);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpStatusDesc;
        _tmpStatusDesc = _cursor.getString(_cursorIndexOfStatusDesc);
        _result.setStatusDesc(_tmpStatusDesc);
        final String _tmpViewType;
        _tmpViewType = _cursor.getString(_cursorIndexOfViewType);
        _result.setViewType(_tmpViewType);
        final String _tmpPostAction;
        _tmpPostAction = _cursor.getString(_cursorIndexOfPostAction);
        _result.setPostAction(_tmpPostAction);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
