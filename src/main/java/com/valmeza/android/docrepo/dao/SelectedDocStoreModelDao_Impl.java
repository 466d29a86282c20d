/*
 * Carries out each SelectedDocStoreModelDao query against a RoomDatabase. The constructor builds
 * one reusable insertion adapter and one shared statement per write query. Each write method
 * acquires its statement, binds the arguments, runs it in its own transaction and then releases
 * it. Reads take a pooled RoomSQLiteQuery, look up the column indexes once by name and copy each
 * cursor row into a new DocStoreSelectedModel through its setters. The LiveData read keeps its
 * query for the life of the LiveData and re-runs it whenever the selecteddocstoremodel table is
 * invalidated.
 */
package com.valmeza.android.docrepo.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SelectedDocStoreModelDao_Impl implements SelectedDocStoreModelDao {
  /**
   * Database that every statement, cursor and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE once and binds each entity's ten fields into it.
   */
  private final EntityInsertionAdapter<DocStoreSelectedModel> __insertionAdapterOfDocStoreSelectedModel;

  /**
   * Each SharedSQLiteStatement field holds one write query; acquire hands out the compiled
   * statement and release returns it so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModels;

  private final SharedSQLiteStatement __preparedStmtOfDeleteModel;

  /**
   * The _1 and _2 suffixes separate the exelLvl and no-argument overloads of deleteAllModels from
   * the category overload.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModels_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModels_2;

  public SelectedDocStoreModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocStoreSelectedModel = new EntityInsertionAdapter<DocStoreSelectedModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes used in bind below: unitSkey is 1, category
        // is 8 and hierarchyLevel is 10.
        return "INSERT OR REPLACE INTO `selecteddocstoremodel` (`unitSkey`,`parentId`,`storeName`,`storeOrgLevel`,`storeId`,`tzst`,`tsLt`,`category`,`exelLvl`,`hierarchyLevel`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocStoreSelectedModel value) {
        stmt.bindLong(1, value.getUnitSkey());
        // Each String field binds SQL NULL when null, because bindString does not accept a null
        // value.
        if (value.getParentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentId());
        }
        if (value.getStoreName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoreName());
        }
        // int fields are bound with bindLong, which widens them without loss.
        stmt.bindLong(4, value.getStoreOrgLevel());
        if (value.getStoreId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStoreId());
        }
        if (value.getTzst() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTzst());
        }
        if (value.getTsLt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTsLt());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategory());
        }
        stmt.bindLong(9, value.getExelLvl());
        stmt.bindLong(10, value.getHierarchyLevel());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE selecteddocstoremodel SET category= ? WHERE selecteddocstoremodel.exelLvl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllModels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM selecteddocstoremodel WHERE selecteddocstoremodel.category = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM selecteddocstoremodel WHERE selecteddocstoremodel.storeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllModels_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM selecteddocstoremodel WHERE selecteddocstoremodel.exelLvl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllModels_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM selecteddocstoremodel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DocStoreSelectedModel> models) {
    // Guards against running this blocking call inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction, so a failure on any element rolls back the rows
    // already inserted in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocStoreSelectedModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; after an exception it
      // rolls back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(String category, int exelLvl) {
    __db.assertNotSuspendingTransaction();
    // The statement must be released in the finally block below so that later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    // A null category binds SQL NULL and so clears category on the matching rows.
    if (category == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, category);
    }
    // Index 2 is the exelLvl placeholder in the WHERE clause.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, exelLvl);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, and that count is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction so the statement is handed back only once the
      // transaction has closed, on success or failure.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteAllModels(String category) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModels.acquire();
    int _argIndex = 1;
    // Binding NULL here makes the WHERE clause category = NULL, which matches no row, so a null
    // category deletes nothing.
    if (category == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, category);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllModels.release(_stmt);
    }
  }

  @Override
  public void deleteModel(String storeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModel.acquire();
    int _argIndex = 1;
    // As with category, a null storeId binds NULL and removes no row.
    if (storeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storeId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModel.release(_stmt);
    }
  }

  @Override
  public void deleteAllModels(int exelLvl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModels_1.acquire();
    int _argIndex = 1;
    // exelLvl is the only placeholder, so it binds at index 1.
    _stmt.bindLong(_argIndex, exelLvl);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllModels_1.release(_stmt);
    }
  }

  @Override
  public void deleteAllModels() {
    __db.assertNotSuspendingTransaction();
    // This statement has no placeholders, so nothing is bound before it clears every row of the
    // table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModels_2.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllModels_2.release(_stmt);
    }
  }

  @Override
  public List<DocStoreSelectedModel> getDocStoreList() {
    final String _sql = "SELECT * FROM selecteddocstoremodel";
    // Takes a pooled query object with zero arguments; the finally block returns it to the pool
    // through release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false asks for no cursor copy and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name, so column order in the table doesn't matter; a
      // missing column throws before any row is read.
      final int _cursorIndexOfUnitSkey = CursorUtil.getColumnIndexOrThrow(_cursor, "unitSkey");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfStoreOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "storeOrgLevel");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfTzst = CursorUtil.getColumnIndexOrThrow(_cursor, "tzst");
      final int _cursorIndexOfTsLt = CursorUtil.getColumnIndexOrThrow(_cursor, "tsLt");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExelLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "exelLvl");
      final int _cursorIndexOfHierarchyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "hierarchyLevel");
      // Pre-sizes the list to the row count; an empty table yields an empty list, never null.
      final List<DocStoreSelectedModel> _result = new ArrayList<DocStoreSelectedModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocStoreSelectedModel _item;
        _item = new DocStoreSelectedModel();
        final int _tmpUnitSkey;
        // getInt reads SQL NULL as 0 in int fields, while getString below returns null for NULL
        // text.
        _tmpUnitSkey = _cursor.getInt(_cursorIndexOfUnitSkey);
        _item.setUnitSkey(_tmpUnitSkey);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpStoreName;
        _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        _item.setStoreName(_tmpStoreName);
        final int _tmpStoreOrgLevel;
        _tmpStoreOrgLevel = _cursor.getInt(_cursorIndexOfStoreOrgLevel);
        _item.setStoreOrgLevel(_tmpStoreOrgLevel);
        final String _tmpStoreId;
        _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
        _item.setStoreId(_tmpStoreId);
        final String _tmpTzst;
        _tmpTzst = _cursor.getString(_cursorIndexOfTzst);
        _item.setTzst(_tmpTzst);
        final String _tmpTsLt;
        _tmpTsLt = _cursor.getString(_cursorIndexOfTsLt);
        _item.setTsLt(_tmpTsLt);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final int _tmpExelLvl;
        _tmpExelLvl = _cursor.getInt(_cursorIndexOfExelLvl);
        _item.setExelLvl(_tmpExelLvl);
        final int _tmpHierarchyLevel;
        _tmpHierarchyLevel = _cursor.getInt(_cursorIndexOfHierarchyLevel);
        _item.setHierarchyLevel(_tmpHierarchyLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes and the query returns to the pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Mirrors the unfiltered getDocStoreList but returns only rows with the given exelLvl.
   */
  @Override
  public List<DocStoreSelectedModel> getDocStoreList(int exelLvl) {
    final String _sql = "SELECT * FROM selecteddocstoremodel where exelLvl= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The value is bound before the query runs; with no match the result is an empty list.
    _statement.bindLong(_argIndex, exelLvl);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitSkey = CursorUtil.getColumnIndexOrThrow(_cursor, "unitSkey");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
      final int _cursorIndexOfStoreOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "storeOrgLevel");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfTzst = CursorUtil.getColumnIndexOrThrow(_cursor, "tzst");
      final int _cursorIndexOfTsLt = CursorUtil.getColumnIndexOrThrow(_cursor, "tsLt");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfExelLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "exelLvl");
      final int _cursorIndexOfHierarchyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "hierarchyLevel");
      final List<DocStoreSelectedModel> _result = new ArrayList<DocStoreSelectedModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocStoreSelectedModel _item;
        _item = new DocStoreSelectedModel();
        final int _tmpUnitSkey;
        _tmpUnitSkey = _cursor.getInt(_cursorIndexOfUnitSkey);
        _item.setUnitSkey(_tmpUnitSkey);
        final String _tmpParentId;
        _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        _item.setParentId(_tmpParentId);
        final String _tmpStoreName;
        _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        _item.setStoreName(_tmpStoreName);
        final int _tmpStoreOrgLevel;
        _tmpStoreOrgLevel = _cursor.getInt(_cursorIndexOfStoreOrgLevel);
        _item.setStoreOrgLevel(_tmpStoreOrgLevel);
        final String _tmpStoreId;
        _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
        _item.setStoreId(_tmpStoreId);
        final String _tmpTzst;
        _tmpTzst = _cursor.getString(_cursorIndexOfTzst);
        _item.setTzst(_tmpTzst);
        final String _tmpTsLt;
        _tmpTsLt = _cursor.getString(_cursorIndexOfTsLt);
        _item.setTsLt(_tmpTsLt);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _item.setCategory(_tmpCategory);
        final int _tmpExelLvl;
        _tmpExelLvl = _cursor.getInt(_cursorIndexOfExelLvl);
        _item.setExelLvl(_tmpExelLvl);
        final int _tmpHierarchyLevel;
        _tmpHierarchyLevel = _cursor.getInt(_cursorIndexOfHierarchyLevel);
        _item.setHierarchyLevel(_tmpHierarchyLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The returned LiveData runs the query whenever it becomes active and again after each change to
   * selecteddocstoremodel.
   */
  @Override
  public LiveData<List<DocStoreSelectedModel>> getLiveDocStoreList() {
    final String _sql = "SELECT * FROM selecteddocstoremodel";
    // This query object is shared by every run of the callable below, so it is not released after
    // each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array tells the invalidation tracker which table changes trigger a re-query;
    // false means the callable does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"selecteddocstoremodel"}, false, new Callable<List<DocStoreSelectedModel>>() {
      @Override
      public List<DocStoreSelectedModel> call() throws Exception {
        // Each run opens a fresh cursor from the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUnitSkey = CursorUtil.getColumnIndexOrThrow(_cursor, "unitSkey");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfStoreOrgLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "storeOrgLevel");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfTzst = CursorUtil.getColumnIndexOrThrow(_cursor, "tzst");
          final int _cursorIndexOfTsLt = CursorUtil.getColumnIndexOrThrow(_cursor, "tsLt");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfExelLvl = CursorUtil.getColumnIndexOrThrow(_cursor, "exelLvl");
          final int _cursorIndexOfHierarchyLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "hierarchyLevel");
          // Row mapping follows the same column order and NULL handling as the blocking reads
          // above.
          final List<DocStoreSelectedModel> _result = new ArrayList<DocStoreSelectedModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocStoreSelectedModel _item;
            _item = new DocStoreSelectedModel();
            final int _tmpUnitSkey;
            _tmpUnitSkey = _cursor.getInt(_cursorIndexOfUnitSkey);
            _item.setUnitSkey(_tmpUnitSkey);
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmpParentId);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            _item.setStoreName(_tmpStoreName);
            final int _tmpStoreOrgLevel;
            _tmpStoreOrgLevel = _cursor.getInt(_cursorIndexOfStoreOrgLevel);
            _item.setStoreOrgLevel(_tmpStoreOrgLevel);
            final String _tmpStoreId;
            _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
            _item.setStoreId(_tmpStoreId);
            final String _tmpTzst;
            _tmpTzst = _cursor.getString(_cursorIndexOfTzst);
            _item.setTzst(_tmpTzst);
            final String _tmpTsLt;
            _tmpTsLt = _cursor.getString(_cursorIndexOfTsLt);
            _item.setTsLt(_tmpTsLt);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            _item.setCategory(_tmpCategory);
            final int _tmpExelLvl;
            _tmpExelLvl = _cursor.getInt(_cursorIndexOfExelLvl);
            _item.setExelLvl(_tmpExelLvl);
            final int _tmpHierarchyLevel;
            _tmpHierarchyLevel = _cursor.getInt(_cursorIndexOfHierarchyLevel);
            _item.setHierarchyLevel(_tmpHierarchyLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query must stay alive for the next
          // invalidation.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when this callable is garbage-collected,
        // which ties its lifetime to the LiveData.
        _statement.release();
      }
    });
  }
}
