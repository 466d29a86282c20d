/*
 * Implements DocStoreModelDao on top of a RoomDatabase, moving DocStoreModel objects to and from
 * rows of the docstoremodel table. The constructor builds one insertion adapter and a set of
 * reusable fixed-SQL statements, which the write methods later acquire, bind, execute inside a
 * transaction and release. Methods that take a list of keys build their SQL at call time, because
 * the IN clause needs one placeholder per key. Read methods bind a pooled RoomSQLiteQuery, open a
 * cursor, copy each row into a new DocStoreModel column by column, and close the cursor and
 * release the query in finally. Two converter instances shared by all methods turn the data field
 * and the childrenIds list into string columns and back, so writes and reads must use the same
 * pair.
 */
package com.valmeza.android.docrepo.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.docrepo.converters.IntegerListConverter;
import com.valmeza.android.docrepo.distribution.models.DocStoreModel;
import com.valmeza.android.docrepo.distribution.typeconverters.DocStoreDataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method runs one SQL statement against the docstoremodel table. Writes commit or roll
 * back their own transaction, and reads free their cursor and query before returning or throwing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocStoreModelDao_Impl implements DocStoreModelDao {
  // Database handle used by every method to open transactions, compile statements and run queries.
  // It is fixed at construction.
  private final RoomDatabase __db;

  // Created once in the constructor and shared by insert and insertAll. Its bind method fills the
  // fifteen INSERT placeholders from one DocStoreModel.
  private final EntityInsertionAdapter<DocStoreModel> __insertionAdapterOfDocStoreModel;

  private final SharedSQLiteStatement __preparedStmtOfClearSelectionExpansion;

  // Fixed-SQL update statements with a set number of placeholders. Each is acquired, bound,
  // executed and released within a single method call, so the compiled SQL can be reused by later
  // calls.
  private final SharedSQLiteStatement __preparedStmtOfUpdateExpansion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSelection;

  // Delete statements: this one matches on category, the next on storeId, _1 on exelLvl, and _2
  // has no WHERE clause and deletes every row. The suffixes only tell the deleteAllModels
  // overloads apart.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModels;

  private final SharedSQLiteStatement __preparedStmtOfDeleteModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModels_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllModels_2;

  // Converter instances that live as long as this object. Insert uses encode and fromArrayList,
  // and reads use decode and fromInt, so a change to one side of either pair must be matched on
  // the other or stored rows will not read back.
  private final DocStoreDataConverter __docStoreDataConverter = new DocStoreDataConverter();

  private final IntegerListConverter __integerListConverter = new IntegerListConverter();

  // Only sets up objects and does not touch the database. Each createQuery supplies its SQL text
  // when the statement is first acquired, not here.
  public DocStoreModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocStoreModel = new EntityInsertionAdapter<DocStoreModel>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes with an existing row on a primary-key or
        // unique constraint replaces that row instead of failing the insert. The order of the
        // column list fixes the placeholder numbers that bind uses.
        return "INSERT OR REPLACE INTO `docstoremodel` (`unitSkey`,`parentId`,`storeName`,`storeOrgLevel`,`storeId`,`tzst`,`tsLt`,`category`,`exelLvl`,`hierarchyLevel`,`data`,`childrenIds`,`lvlSeqNo`,`isSelected`,`isExpanded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds values by position, 1 to 15, following the column list in createQuery. Nullable
      // strings become SQL NULL, and int values are bound directly. Adding or reordering a column
      // means renumbering every index below to match.
      @Override
      public void bind(SupportSQLiteStatement stmt, DocStoreModel value) {
        stmt.bindLong(1, value.getUnitSkey());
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
        // The data field is stored as the string the converter returns. A null from encode is
        // stored as NULL, and reads pass whatever string comes back to decode.
        final String _tmp = __docStoreDataConverter.encode(value.getData());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        // childrenIds is flattened into one string column by the list converter, so SQL in this
        // class filters on individual child ids nowhere.
        final String _tmp_1 = __integerListConverter.fromArrayList(value.getChildrenIds());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, value.getLvlSeqNo());
        // Booleans are stored as 1 or 0. The read methods turn any nonzero value back into true.
        final int _tmp_2 = value.isSelected() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3 = value.isExpanded() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
      }
    };
    this.__preparedStmtOfClearSelectionExpansion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE docstoremodel SET isExpanded= ?  AND isExpanded=?";
        return _query;
      }
    };
    // Placeholder 1 takes the new flag as 0 or 1, and placeholder 2 takes the unitSkey of the row
    // to change.
    this.__preparedStmtOfUpdateExpansion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE docstoremodel SET isExpanded= ? WHERE docstoremodel.unitSkey= ?";
        return _query;
      }
    };
    // Same shape as the expansion update but writes isSelected. updateSelection binds it in the
    // same order: flag first, then key.
    this.__preparedStmtOfUpdateSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE docstoremodel SET isSelected= ? WHERE docstoremodel.unitSkey= ?";
        return _query;
      }
    };
    // If category is bound as NULL, the comparison is unknown for every row, so the statement
    // deletes nothing.
    this.__preparedStmtOfDeleteAllModels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM docstoremodel WHERE docstoremodel.category = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM docstoremodel WHERE docstoremodel.storeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllModels_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM docstoremodel WHERE docstoremodel.exelLvl = ?";
        return _query;
      }
    };
    // Has no placeholders. Executing it removes every row in the table.
    this.__preparedStmtOfDeleteAllModels_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM docstoremodel";
        return _query;
      }
    };
  }

  // Runs the adapter inside a transaction. If binding or executing throws,
  // setTransactionSuccessful is skipped and endTransaction in finally rolls the work back.
  @Override
  public void insert(DocStoreModel docStore) {
    // This Room check rejects a blocking call made while a suspending transaction is active on
    // this database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocStoreModel.insert(docStore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds and executes the one shared insert statement for each element under a single
  // transaction. Either all rows are written or, if an exception occurs, none are. An empty list
  // commits a transaction that changed nothing.
  @Override
  public void insertAll(List<DocStoreModel> docStore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocStoreModel.insert(docStore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearSelectionExpansion(boolean select) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSelectionExpansion.acquire();
    int _argIndex = 1;
    final int _tmp = select ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = select ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearSelectionExpansion.release(_stmt);
    }
  }

  // The IN list needs one placeholder per key, so the SQL is built and compiled on each call
  // instead of using a shared statement. For example, keys [3, 5] with false give "UPDATE
  // docstoremodel SET isSelected= ? WHERE docstoremodel.unitSkey IN (?,?)", bound as 0, 3, 5.
  @Override
  public void setUnitListSelection(List<Integer> unitSkeyList, boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE docstoremodel SET isSelected= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE docstoremodel.unitSkey IN (");
    final int _inputSize = unitSkeyList.size();
    // An empty key list produces "IN ()". SQLite accepts this and it matches no row, so the update
    // then changes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = isSelected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Keys start at index 2 because index 1 holds the flag. A null key is bound as NULL, and NULL
    // in an IN list matches no row.
    _argIndex = 2;
    for (Integer _item : unitSkeyList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row or rows whose unitSkey equals the argument. An unknown key changes nothing and
  // raises no error.
  @Override
  public void updateExpansion(int unitSkey, boolean expand) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally, so it can be reused after a failed update too.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateExpansion.acquire();
    int _argIndex = 1;
    final int _tmp = expand ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unitSkey);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateExpansion.release(_stmt);
    }
  }

  // Built the same way as setUnitListSelection but writes isExpanded. For example, keys [2] with
  // true produce "IN (?)" and bind 1 at index 1 and 2 at index 2.
  @Override
  public void updateExpansionList(List<Integer> unitSkeyList, boolean isExpanded) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE docstoremodel SET isExpanded= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE docstoremodel.unitSkey IN (");
    final int _inputSize = unitSkeyList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = isExpanded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (Integer _item : unitSkeyList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-key counterpart of setUnitListSelection, using the shared statement instead of
  // compiling new SQL. The flag is bound at index 1 and unitSkey at index 2.
  @Override
  public void updateSelection(int unitSkey, boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelection.acquire();
    int _argIndex = 1;
    final int _tmp = isSelected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unitSkey);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSelection.release(_stmt);
    }
  }

  // Removes every row whose category equals the argument exactly. A null category is bound as
  // NULL, so no row is deleted.
  @Override
  public void deleteAllModels(String category) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModels.acquire();
    int _argIndex = 1;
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

  // Removes all rows whose storeId equals the argument, which may be more than one since the
  // statement has no limit. A null storeId deletes nothing.
  @Override
  public void deleteModel(String storeId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModel.acquire();
    int _argIndex = 1;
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

  // Overload that deletes by the int exelLvl column through the _1 statement. A value that matches
  // no row changes nothing.
  @Override
  public void deleteAllModels(int exelLvl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllModels_1.acquire();
    int _argIndex = 1;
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

  // Empties the table with one statement inside a transaction. On failure the rollback leaves
  // every row in place.
  @Override
  public void deleteAllModels() {
    __db.assertNotSuspendingTransaction();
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

  // Looks up rows by unitSkey and copies the first match into a new DocStoreModel. It returns null
  // when no row matches, and any further matching rows are ignored.
  @Override
  public DocStoreModel getDocStore(int unitSkey) {
    final String _sql = "SELECT * FROM docstoremodel WHERE docstoremodel.unitSkey=?";
    // The pooled query object is sized for one argument and has to be released in finally so it
    // returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitSkey);
    __db.assertNotSuspendingTransaction();
    // Passing false asks DBUtil not to copy the cursor into memory first, and null means there is
    // no cancellation signal. The caller closes the cursor in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A column
      // missing from the table makes getColumnIndexOrThrow throw an IllegalArgumentException
      // before any row is read.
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
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
      final int _cursorIndexOfLvlSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlSeqNo");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      final DocStoreModel _result;
      // moveToFirst returns false on an empty result, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new DocStoreModel();
        _result.setUnitSkey(_cursor.getInt(_cursorIndexOfUnitSkey));
        _result.setParentId(_cursor.getString(_cursorIndexOfParentId));
        _result.setStoreName(_cursor.getString(_cursorIndexOfStoreName));
        _result.setStoreOrgLevel(_cursor.getInt(_cursorIndexOfStoreOrgLevel));
        _result.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        _result.setTzst(_cursor.getString(_cursorIndexOfTzst));
        _result.setTsLt(_cursor.getString(_cursorIndexOfTsLt));
        _result.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _result.setExelLvl(_cursor.getInt(_cursorIndexOfExelLvl));
        _result.setHierarchyLevel(_cursor.getInt(_cursorIndexOfHierarchyLevel));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        // The stored string is passed to the same converter that produced it on insert, turning it
        // back into the data object.
        _result.setData(__docStoreDataConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChildrenIds);
        _result.setChildrenIds(__integerListConverter.fromInt(_tmp_1));
        _result.setLvlSeqNo(_cursor.getInt(_cursorIndexOfLvlSeqNo));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
        // isSelected and isExpanded are read as integers, and any nonzero value becomes true.
        _result.setSelected(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsExpanded);
        _result.setExpanded(_tmp_3 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches rows whose storeId equals the argument and returns the first one as a DocStoreModel,
  // or null when none match. A null storeId binds NULL, matches nothing and so returns null.
  @Override
  public DocStoreModel getParentDocStore(String storeId) {
    final String _sql = "SELECT * FROM docstoremodel WHERE docstoremodel.storeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (storeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeId);
    }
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
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
      final int _cursorIndexOfLvlSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlSeqNo");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      final DocStoreModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DocStoreModel();
        _result.setUnitSkey(_cursor.getInt(_cursorIndexOfUnitSkey));
        _result.setParentId(_cursor.getString(_cursorIndexOfParentId));
        _result.setStoreName(_cursor.getString(_cursorIndexOfStoreName));
        _result.setStoreOrgLevel(_cursor.getInt(_cursorIndexOfStoreOrgLevel));
        _result.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        _result.setTzst(_cursor.getString(_cursorIndexOfTzst));
        _result.setTsLt(_cursor.getString(_cursorIndexOfTsLt));
        _result.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _result.setExelLvl(_cursor.getInt(_cursorIndexOfExelLvl));
        _result.setHierarchyLevel(_cursor.getInt(_cursorIndexOfHierarchyLevel));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _result.setData(__docStoreDataConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChildrenIds);
        _result.setChildrenIds(__integerListConverter.fromInt(_tmp_1));
        _result.setLvlSeqNo(_cursor.getInt(_cursorIndexOfLvlSeqNo));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _result.setSelected(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsExpanded);
        _result.setExpanded(_tmp_3 != 0);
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
  public List<DocStoreModel> getSelectedUnitList(int hierarchyLevel, boolean isSelected) {
    final String _sql = "SELECT * FROM docstoremodel WHERE docstoremodel.exelLvl =? AND docstoremodel.isSelected=?";
    // Two arguments are bound: index 1 is compared with the exelLvl column and index 2 with
    // isSelected as 0 or 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, hierarchyLevel);
    _argIndex = 2;
    final int _tmp = isSelected ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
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
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
      final int _cursorIndexOfLvlSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlSeqNo");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      // The list is sized to the cursor's row count. An empty result returns an empty list, not
      // null. With no ORDER BY, row order is whatever SQLite returns.
      final List<DocStoreModel> _result = new ArrayList<DocStoreModel>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final DocStoreModel _item;
        _item = new DocStoreModel();
        _item.setUnitSkey(_cursor.getInt(_cursorIndexOfUnitSkey));
        _item.setParentId(_cursor.getString(_cursorIndexOfParentId));
        _item.setStoreName(_cursor.getString(_cursorIndexOfStoreName));
        _item.setStoreOrgLevel(_cursor.getInt(_cursorIndexOfStoreOrgLevel));
        _item.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        _item.setTzst(_cursor.getString(_cursorIndexOfTzst));
        _item.setTsLt(_cursor.getString(_cursorIndexOfTsLt));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setExelLvl(_cursor.getInt(_cursorIndexOfExelLvl));
        _item.setHierarchyLevel(_cursor.getInt(_cursorIndexOfHierarchyLevel));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfData);
        _item.setData(__docStoreDataConverter.decode(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfChildrenIds);
        _item.setChildrenIds(__integerListConverter.fromInt(_tmp_2));
        _item.setLvlSeqNo(_cursor.getInt(_cursorIndexOfLvlSeqNo));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.setSelected(_tmp_3 != 0);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsExpanded);
        _item.setExpanded(_tmp_4 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts how many of the given keys have rows whose isSelected matches the flag. For example,
  // keys [4, 7, 9] with true give "SELECT COUNT(*) FROM docstoremodel WHERE docstoremodel.unitSkey
  // IN (?,?,?) AND docstoremodel.isSelected=?", bound as 4, 7, 9 at indexes 1 to 3 and 1 at index
  // 4.
  @Override
  public int getSelectedCount(List<Integer> unitKeys, boolean isSelect) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM docstoremodel WHERE docstoremodel.unitSkey IN (");
    final int _inputSize = unitKeys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND docstoremodel.isSelected=");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The argument count is the n key placeholders plus one for the flag. acquire must be given at
    // least the highest index that will be bound.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : unitKeys) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The flag is bound after the keys because its placeholder follows the IN list in the SQL
    // text. For three keys that is index 4.
    _argIndex = 1 + _inputSize;
    final int _tmp = isSelect ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches, so a count of 0 normally comes from
      // that row. The fallback applies only if the cursor has no row at all.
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

  // Returns the rows for the given keys sorted by lvlSeqNo ascending, not in the order of the
  // input list. A key listed twice still yields its row once, and keys with no row are skipped.
  @Override
  public List<DocStoreModel> getDocStoreList(List<Integer> unitSkeyList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM docstoremodel WHERE docstoremodel.unitSkey IN (");
    final int _inputSize = unitSkeyList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY docstoremodel.lvlSeqNo ASC");
    final String _sql = _stringBuilder.toString();
    // No fixed argument comes before the IN list, so the count is just the list size and binding
    // starts at index 1. An empty list produces "IN ()" and returns an empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : unitSkeyList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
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
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
      final int _cursorIndexOfLvlSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlSeqNo");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      final List<DocStoreModel> _result = new ArrayList<DocStoreModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocStoreModel _item_1;
        _item_1 = new DocStoreModel();
        _item_1.setUnitSkey(_cursor.getInt(_cursorIndexOfUnitSkey));
        _item_1.setParentId(_cursor.getString(_cursorIndexOfParentId));
        _item_1.setStoreName(_cursor.getString(_cursorIndexOfStoreName));
        _item_1.setStoreOrgLevel(_cursor.getInt(_cursorIndexOfStoreOrgLevel));
        _item_1.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        _item_1.setTzst(_cursor.getString(_cursorIndexOfTzst));
        _item_1.setTsLt(_cursor.getString(_cursorIndexOfTsLt));
        _item_1.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item_1.setExelLvl(_cursor.getInt(_cursorIndexOfExelLvl));
        _item_1.setHierarchyLevel(_cursor.getInt(_cursorIndexOfHierarchyLevel));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _item_1.setData(__docStoreDataConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChildrenIds);
        _item_1.setChildrenIds(__integerListConverter.fromInt(_tmp_1));
        _item_1.setLvlSeqNo(_cursor.getInt(_cursorIndexOfLvlSeqNo));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _item_1.setSelected(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsExpanded);
        _item_1.setExpanded(_tmp_3 != 0);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the whole table with no WHERE or ORDER BY clause, so row order is whatever SQLite
  // returns. An empty table gives an empty list.
  @Override
  public List<DocStoreModel> getDocStoreList() {
    final String _sql = "SELECT * FROM docstoremodel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
      final int _cursorIndexOfLvlSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlSeqNo");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      final List<DocStoreModel> _result = new ArrayList<DocStoreModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocStoreModel _item;
        _item = new DocStoreModel();
        _item.setUnitSkey(_cursor.getInt(_cursorIndexOfUnitSkey));
        _item.setParentId(_cursor.getString(_cursorIndexOfParentId));
        _item.setStoreName(_cursor.getString(_cursorIndexOfStoreName));
        _item.setStoreOrgLevel(_cursor.getInt(_cursorIndexOfStoreOrgLevel));
        _item.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        _item.setTzst(_cursor.getString(_cursorIndexOfTzst));
        _item.setTsLt(_cursor.getString(_cursorIndexOfTsLt));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setExelLvl(_cursor.getInt(_cursorIndexOfExelLvl));
        _item.setHierarchyLevel(_cursor.getInt(_cursorIndexOfHierarchyLevel));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _item.setData(__docStoreDataConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChildrenIds);
        _item.setChildrenIds(__integerListConverter.fromInt(_tmp_1));
        _item.setLvlSeqNo(_cursor.getInt(_cursorIndexOfLvlSeqNo));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.setSelected(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsExpanded);
        _item.setExpanded(_tmp_3 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters on the hierarchyLevel column with one bound int. Unlike the key-list overload, it
  // applies no ORDER BY.
  @Override
  public List<DocStoreModel> getDocStoreList(int hierarchyLevel) {
    final String _sql = "SELECT * FROM docstoremodel where hierarchyLevel= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, hierarchyLevel);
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
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
      final int _cursorIndexOfLvlSeqNo = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlSeqNo");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfIsExpanded = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpanded");
      // An empty result gives an empty list, which callers can iterate without a null check.
      final List<DocStoreModel> _result = new ArrayList<DocStoreModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocStoreModel _item;
        _item = new DocStoreModel();
        _item.setUnitSkey(_cursor.getInt(_cursorIndexOfUnitSkey));
        _item.setParentId(_cursor.getString(_cursorIndexOfParentId));
        _item.setStoreName(_cursor.getString(_cursorIndexOfStoreName));
        _item.setStoreOrgLevel(_cursor.getInt(_cursorIndexOfStoreOrgLevel));
        _item.setStoreId(_cursor.getString(_cursorIndexOfStoreId));
        _item.setTzst(_cursor.getString(_cursorIndexOfTzst));
        _item.setTsLt(_cursor.getString(_cursorIndexOfTsLt));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setExelLvl(_cursor.getInt(_cursorIndexOfExelLvl));
        _item.setHierarchyLevel(_cursor.getInt(_cursorIndexOfHierarchyLevel));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfData);
        _item.setData(__docStoreDataConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfChildrenIds);
        _item.setChildrenIds(__integerListConverter.fromInt(_tmp_1));
        _item.setLvlSeqNo(_cursor.getInt(_cursorIndexOfLvlSeqNo));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.setSelected(_tmp_2 != 0);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsExpanded);
        _item.setExpanded(_tmp_3 != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
