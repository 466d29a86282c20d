/*
 * Stores and reads DocCategorySetup objects as rows of the doccategorysetup table in the
 * RoomDatabase passed to the constructor. Writes go through one insertion adapter and two reusable
 * delete statements, all built once in the constructor and shared by every call. Each write runs
 * in its own transaction that commits only if the statement finishes without throwing. Reads bind
 * their arguments into a pooled query, open a cursor, find each column by name and copy every row
 * into a new DocCategorySetup. The attributes text is turned back into an object by
 * DocAttributeConverter.decode, which mirrors the encode call used on insert.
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

import com.valmeza.android.docrepo.converters.DocAttributeConverter;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every DocCategorySetupDao method with fixed SQL. Its only state is the database and
 * the three statement helpers below, so a single instance can serve any number of calls in
 * sequence.
 */
@SuppressWarnings("unchecked")
public final class DocCategorySetupDao_Impl implements DocCategorySetupDao {
  /**
   * Database that every query and transaction here runs against; set once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Binds one DocCategorySetup into an eleven-column INSERT OR REPLACE. It compiles the statement
   * once and reuses it for single and list inserts.
   */
  private final EntityInsertionAdapter<DocCategorySetup> __insertionAdapterOfDocCategorySetup;

  /**
   * Reusable DELETE of one category. The compiled statement is taken with acquire and must be
   * handed back with release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCategory;

  /**
   * Reusable DELETE of every row in the table. It follows the same acquire and release rule as the
   * single-category delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCategorySetupData;

  /**
   * Only builds the helpers here; no SQL is compiled until the first call that needs each
   * statement.
   */
  public DocCategorySetupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the bind indexes in bind must stay in the same order:
    // placeholder n receives the value bound at index n.
    this.__insertionAdapterOfDocCategorySetup = new EntityInsertionAdapter<DocCategorySetup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a unique or primary key
        // constraint deletes that row and inserts this one, instead of failing the insert.
        return "INSERT OR REPLACE INTO `doccategorysetup` (`catId`,`treeId`,`order`,`lvlIdx`,`status`,`subCat`,`description`,`name`,`hasChild`,`PCatId`,`attributes`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocCategorySetup value) {
        // Indexes 1 to 4 and 10 are bound as longs straight from int getters, so those columns
        // never receive NULL from this adapter.
        stmt.bindLong(1, value.getCatId());
        stmt.bindLong(2, value.getTreeId());
        stmt.bindLong(3, value.getOrder());
        stmt.bindLong(4, value.getLvlIdx());
        // Each text column binds SQL NULL for a null field, because bindString cannot take a null
        // value. A null status, for example, is stored as NULL and read back as null by the
        // getString calls in the queries.
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getSubCat() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubCat());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getHasChild() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHasChild());
        }
        // Index 10 fills PCatId, the parent-category column that findChild and
        // findChildAscendingOrder filter on.
        stmt.bindLong(10, value.getPCatId());
        // Attributes are stored as text. Whatever encode returns is bound as is, and a null result
        // is stored as NULL. Reads pass the stored text to decode, so both converter methods must
        // agree on the format.
        final String _tmp = DocAttributeConverter.encode(value.getAttributes());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
      }
    };
    // Binds catId as a string against the catId column.
    this.__preparedStmtOfDeleteCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single positional parameter, filled by deleteCategory at index 1.
        final String _query = "DELETE  FROM doccategorysetup WHERE doccategorysetup.catId = ?";
        return _query;
      }
    };
    // Has no parameters, so deleteCategorySetupData binds nothing before it executes.
    this.__preparedStmtOfDeleteCategorySetupData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row in the table is removed.
        final String _query = "DELETE FROM doccategorysetup";
        return _query;
      }
    };
  }

  /**
   * Writes one entity inside its own transaction.
   */
  @Override
  public void insert(final DocCategorySetup docCategorySetup) {
    // Throws if it is called from inside a suspending (coroutine) transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocCategorySetup.insert(docCategorySetup);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction always ends, whether it commits or rolls back.
      __db.endTransaction();
    }
  }

  /**
   * All rows of the list are inserted in one transaction. If any row fails, none are kept, and an
   * empty list commits a transaction with no changes.
   */
  @Override
  public void insertAll(final List<DocCategorySetup> setupModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the compiled statement once per element, in list order.
      // With OR REPLACE, a later element that clashes with an earlier one overwrites it.
      __insertionAdapterOfDocCategorySetup.insert(setupModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows whose catId equals the given string. No row is deleted when nothing matches.
   */
  @Override
  public void deleteCategory(final String catId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be released after use, and the finally block
    // below does that.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategory.acquire();
    int _argIndex = 1;
    // A null catId binds NULL. In SQL, comparing anything with NULL is never true, so the delete
    // then removes no rows.
    if (catId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, catId);
    }
    // The binding happens before the transaction begins. Only the execution itself is inside the
    // commit or rollback scope.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but this method ignores that
      // count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement goes back for reuse on every path,
      // including when execution throws.
      __preparedStmtOfDeleteCategory.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction. Running it on a table that is already empty succeeds and
   * changes nothing.
   */
  @Override
  public void deleteCategorySetupData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategorySetupData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Gives the statement back for reuse, as deleteCategory does.
      __preparedStmtOfDeleteCategorySetupData.release(_stmt);
    }
  }

  /**
   * Returns the first row whose catId matches, or null when no row matches.
   */
  @Override
  public DocCategorySetup getSetupModel(final int catId) {
    final String _sql = "SELECT * from doccategorysetup WHERE doccategorysetup.catId=?";
    // Takes a pooled query object sized for one argument. It must be released, which the finally
    // block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the live cursor instead of a copied one. The null is the
    // cancellation signal, so this query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than position, so the column order that SELECT * returns
      // does not matter. If a named column is missing, this throws before any row is read.
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubCat = CursorUtil.getColumnIndexOrThrow(_cursor, "subCat");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfPCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "PCatId");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final DocCategorySetup _result;
      // Only the first row is read. If several rows share the catId, the rest are ignored, and
      // which row comes first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        // The entity is built from catId through its constructor. Every other field is then filled
        // through its setter.
        _result = new DocCategorySetup(_tmpCatId);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _result.setTreeId(_tmpTreeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _result.setLvlIdx(_tmpLvlIdx);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpSubCat;
        _tmpSubCat = _cursor.getString(_cursorIndexOfSubCat);
        _result.setSubCat(_tmpSubCat);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _result.setHasChild(_tmpHasChild);
        final int _tmpPCatId;
        _tmpPCatId = _cursor.getInt(_cursorIndexOfPCatId);
        _result.setPCatId(_tmpPCatId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        // The stored text goes through decode, which is the inverse of the encode call in the
        // insertion adapter. A NULL column passes null to decode.
        _result.setAttributes(DocAttributeConverter.decode(_tmp));
      } else {
        // An empty result returns null instead of throwing, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released second. Both run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row. An empty table gives an empty list, never null.
   */
  @Override
  public List<DocCategorySetup> getAllSetupModel() {
    // There is no ORDER BY, so SQL does not guarantee any particular order for the list.
    final String _sql = "SELECT * from doccategorysetup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubCat = CursorUtil.getColumnIndexOrThrow(_cursor, "subCat");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfPCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "PCatId");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      // The list is presized to the cursor's row count, so adding the rows does not need to grow
      // it.
      final List<DocCategorySetup> _result = new ArrayList<DocCategorySetup>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once, and runs zero
      // times on an empty result.
      while(_cursor.moveToNext()) {
        final DocCategorySetup _item;
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item = new DocCategorySetup(_tmpCatId);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSubCat;
        _tmpSubCat = _cursor.getString(_cursorIndexOfSubCat);
        _item.setSubCat(_tmpSubCat);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final int _tmpPCatId;
        _tmpPCatId = _cursor.getInt(_cursorIndexOfPCatId);
        _item.setPCatId(_tmpPCatId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        _item.setAttributes(DocAttributeConverter.decode(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows at one level, sorted by treeId. An empty list means no row has that lvlIdx.
   */
  @Override
  public List<DocCategorySetup> getSetupModelList(final int lvlIdx) {
    // Only treeId sets the order, so rows with equal treeId can come back in any order among
    // themselves.
    final String _sql = "SELECT * from doccategorysetup WHERE  lvlIdx=? ORDER BY treeId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lvlIdx);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubCat = CursorUtil.getColumnIndexOrThrow(_cursor, "subCat");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfPCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "PCatId");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final List<DocCategorySetup> _result = new ArrayList<DocCategorySetup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocCategorySetup _item;
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item = new DocCategorySetup(_tmpCatId);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSubCat;
        _tmpSubCat = _cursor.getString(_cursorIndexOfSubCat);
        _item.setSubCat(_tmpSubCat);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final int _tmpPCatId;
        _tmpPCatId = _cursor.getInt(_cursorIndexOfPCatId);
        _item.setPCatId(_tmpPCatId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        _item.setAttributes(DocAttributeConverter.decode(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose catId is in the given list, ordered by their order column. A null list
   * throws NullPointerException at size().
   */
  @Override
  public List<DocCategorySetup> getCategoryList(final List<String> catIds) {
    // The SQL is built at run time because the number of placeholders depends on how many ids are
    // passed.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM doccategorysetup WHERE doccategorysetup.catId IN (");
    final int _inputSize = catIds.size();
    // Appends one comma-separated ? per id. For ids "4","7","9" the clause becomes IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" ORDER BY ");
    _stringBuilder.append("doccategorysetup");
    // order is an SQL keyword, so the column name is quoted with backticks. Without them, the
    // ORDER BY clause would not parse.
    _stringBuilder.append(".`order`");
    _stringBuilder.append(" ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids. With the three-id example, the query takes
    // three arguments, bound at indexes 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order, so index n matches the nth placeholder. A null id binds NULL and
    // matches no row. A repeated id still returns each matching row only once, because IN tests
    // membership.
    for (String _item : catIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubCat = CursorUtil.getColumnIndexOrThrow(_cursor, "subCat");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfPCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "PCatId");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      // Rows come out in ascending order value. If several rows share an order value, their
      // relative order is not fixed.
      final List<DocCategorySetup> _result = new ArrayList<DocCategorySetup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable over catIds above.
        final DocCategorySetup _item_1;
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item_1 = new DocCategorySetup(_tmpCatId);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item_1.setTreeId(_tmpTreeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item_1.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item_1.setLvlIdx(_tmpLvlIdx);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final String _tmpSubCat;
        _tmpSubCat = _cursor.getString(_cursorIndexOfSubCat);
        _item_1.setSubCat(_tmpSubCat);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item_1.setHasChild(_tmpHasChild);
        final int _tmpPCatId;
        _tmpPCatId = _cursor.getInt(_cursorIndexOfPCatId);
        _item_1.setPCatId(_tmpPCatId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        _item_1.setAttributes(DocAttributeConverter.decode(_tmp));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter as getSetupModelList, but sorted alphabetically by name instead of by treeId.
   */
  @Override
  public List<DocCategorySetup> getSetupModelListAscendingOrder(final int lvlIdx) {
    // NOCASE ignores letter case when comparing names, for ASCII letters only, so "apple" sorts
    // before "Banana". In ascending order, SQLite puts NULL names first.
    final String _sql = "SELECT * from doccategorysetup WHERE  lvlIdx=? ORDER BY name COLLATE  NOCASE  ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lvlIdx);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubCat = CursorUtil.getColumnIndexOrThrow(_cursor, "subCat");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfPCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "PCatId");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final List<DocCategorySetup> _result = new ArrayList<DocCategorySetup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocCategorySetup _item;
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item = new DocCategorySetup(_tmpCatId);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSubCat;
        _tmpSubCat = _cursor.getString(_cursorIndexOfSubCat);
        _item.setSubCat(_tmpSubCat);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final int _tmpPCatId;
        _tmpPCatId = _cursor.getInt(_cursorIndexOfPCatId);
        _item.setPCatId(_tmpPCatId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        _item.setAttributes(DocAttributeConverter.decode(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the direct children of one category: the rows whose parent id equals pCatId. There is
   * no ORDER BY, so the order is not fixed.
   */
  @Override
  public List<DocCategorySetup> findChild(final int pCatId) {
    // The filter is written as pcatId while the column is PCatId. SQLite treats identifiers
    // without regard to case, so this matches the column the adapter writes at index 10.
    final String _sql = "SELECT * FROM doccategorysetup WHERE doccategorysetup.pcatId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pCatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubCat = CursorUtil.getColumnIndexOrThrow(_cursor, "subCat");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      // The cursor lookup uses the exact column name PCatId, whatever case the WHERE clause used.
      final int _cursorIndexOfPCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "PCatId");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final List<DocCategorySetup> _result = new ArrayList<DocCategorySetup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocCategorySetup _item;
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item = new DocCategorySetup(_tmpCatId);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSubCat;
        _tmpSubCat = _cursor.getString(_cursorIndexOfSubCat);
        _item.setSubCat(_tmpSubCat);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final int _tmpPCatId;
        _tmpPCatId = _cursor.getInt(_cursorIndexOfPCatId);
        _item.setPCatId(_tmpPCatId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        _item.setAttributes(DocAttributeConverter.decode(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the same children as findChild, sorted by name without regard to case.
   */
  @Override
  public List<DocCategorySetup> findChildAscendingOrder(final int pCatId) {
    // The sorting follows the same NOCASE and NULL-first rules as getSetupModelListAscendingOrder.
    final String _sql = "SELECT * FROM doccategorysetup WHERE doccategorysetup.pcatId=? ORDER BY name COLLATE  NOCASE  ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pCatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSubCat = CursorUtil.getColumnIndexOrThrow(_cursor, "subCat");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfPCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "PCatId");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final List<DocCategorySetup> _result = new ArrayList<DocCategorySetup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocCategorySetup _item;
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item = new DocCategorySetup(_tmpCatId);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSubCat;
        _tmpSubCat = _cursor.getString(_cursorIndexOfSubCat);
        _item.setSubCat(_tmpSubCat);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final int _tmpPCatId;
        _tmpPCatId = _cursor.getInt(_cursorIndexOfPCatId);
        _item.setPCatId(_tmpPCatId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAttributes);
        _item.setAttributes(DocAttributeConverter.decode(_tmp));
        _result.add(_item);
      }
      // Returns the filled list. It is empty, not null, when the category has no children.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
