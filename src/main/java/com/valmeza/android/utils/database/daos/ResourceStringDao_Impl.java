/*
 * Implements ResourceStringDao with Room over the resourceStringData table. It keeps one prepared
 * insert adapter and one shared delete statement for the object's life. Each write opens its own
 * transaction; replaceAll wraps deleteAll and insertAll in an outer transaction so both commit or
 * neither does. getAll turns each cursor row into a new ResourceStringData holding key and value.
 */
package com.valmeza.android.utils.database.daos;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.utils.stringcache.data.ResourceStringData;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO implementation backed by Room for the resourceStringData table, in the form room-compiler
 * 2.2 generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourceStringDao_Impl extends ResourceStringDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ResourceStringData> __insertionAdapterOfResourceStringData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ResourceStringDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds each entity to the two placeholders in key, value order; a null field binds as SQL
    // NULL.
    this.__insertionAdapterOfResourceStringData = new EntityInsertionAdapter<ResourceStringData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `resourceStringData` (`resourceKey`,`resourceValue`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceStringData value) {
        if (value.getResourceKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResourceKey());
        }
        if (value.getResourceValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceValue());
        }
      }
    };
    // One compiled DELETE statement is reused across calls; every acquire must be matched by a
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM resourceStringData";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<ResourceStringData> strings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go through the one prepared statement. An exception skips
      // setTransactionSuccessful, so endTransaction rolls back every row of the call.
      __insertionAdapterOfResourceStringData.insert(strings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<ResourceStringData> strings) {
    // The transactions opened by deleteAll and insertAll nest inside this one, so a failing insert
    // also undoes the delete.
    __db.beginTransaction();
    try {
      // Runs the abstract class's body, whose deleteAll and insertAll calls dispatch back to this
      // class.
      ResourceStringDao_Impl.super.replaceAll(strings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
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

  @Override
  public List<ResourceStringData> getAll() {
    final String _sql = "SELECT * FROM resourceStringData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws instead of reading
      // the wrong one.
      final int _cursorIndexOfResourceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceKey");
      final int _cursorIndexOfResourceValue = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceValue");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<ResourceStringData> _result = new ArrayList<ResourceStringData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResourceStringData _item;
        _item = new ResourceStringData();
        final String _tmpResourceKey;
        _tmpResourceKey = _cursor.getString(_cursorIndexOfResourceKey);
        _item.setResourceKey(_tmpResourceKey);
        final String _tmpResourceValue;
        _tmpResourceValue = _cursor.getString(_cursorIndexOfResourceValue);
        _item.setResourceValue(_tmpResourceValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a read throws.
      _cursor.close();
      _statement.release();
    }
  }
}
