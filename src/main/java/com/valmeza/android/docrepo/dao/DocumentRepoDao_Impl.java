/*
 * Persists and reads three SQLite tables (documentmodel, documentcategory and documentnavigator)
 * through a RoomDatabase, turning entity objects into bound statements and cursor rows back into
 * fresh entity objects. Writes use insertion, deletion and shared update statements built once in
 * the constructor, and each write runs in its own transaction that commits only if the statement
 * finishes without throwing. Reads acquire a pooled RoomSQLiteQuery, bind arguments by position,
 * copy each cursor row into a new object field by field, and close the cursor and release the
 * query in finally blocks. DocPermConverter, StringListConverter and DocAttributeConverter
 * translate the encoded text columns in both directions. Three reads return LiveData that re-run
 * their query whenever the invalidation tracker reports a write to the watched table, and two
 * reads accept caller-built SQL mapped through a tolerant row converter at the end.
 */
package com.valmeza.android.docrepo.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valmeza.android.docrepo.converters.DocAttributeConverter;
import com.valmeza.android.docrepo.converters.DocPermConverter;
import com.valmeza.android.docrepo.converters.StringListConverter;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The only mutable state is held by the library objects created in the constructor, and every
 * method opens and closes its own transaction or cursor, so no call depends on an earlier call
 * having run first.
 */
@SuppressWarnings("unchecked")
public final class DocumentRepoDao_Impl implements DocumentRepoDao {
  /**
   * The database that every adapter, shared statement, transaction and query in this class runs
   * against; it is set once by the constructor and passed to each adapter so they all compile
   * against the same connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 24 DocumentModel columns in the order listed in its INSERT OR REPLACE text;
   * insert(DocumentModel) uses it for one row and insertAll for a whole list.
   */
  private final EntityInsertionAdapter<DocumentModel> __insertionAdapterOfDocumentModel;

  /**
   * Writes the 11 DocumentCategory columns; used by insert(DocumentCategory) for one row and by
   * insertAllCategory for a list.
   */
  private final EntityInsertionAdapter<DocumentCategory> __insertionAdapterOfDocumentCategory;

  /**
   * Writes the 9 DocumentNavigatorModel columns; insert(DocumentNavigatorModel) is its only user.
   */
  private final EntityInsertionAdapter<DocumentNavigatorModel> __insertionAdapterOfDocumentNavigatorModel;

  /**
   * Deletes DocumentModel rows matched on id alone; every other field of the passed objects is
   * ignored, so a stale or partly filled object still deletes the row with its id.
   */
  private final EntityDeletionOrUpdateAdapter<DocumentModel> __deletionAdapterOfDocumentModel;

  /**
   * Holds the compiled "clear every pin" statement; it has no arguments, so the same compiled form
   * can be reused unchanged on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetAllHasPinFalse;

  /**
   * Holds the statement that empties documentnavigator in one pass.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNavigator;

  /**
   * Holds the statement that empties documentcategory in one pass.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDocumentCategoryData;

  /**
   * Holds the single-category delete; its one placeholder is rebound by deleteDocumentCategory on
   * every call before it runs.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDocumentCategory;

  /**
   * Holds the statement that empties documentmodel in one pass.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDocumentModelData;

  /**
   * Holds the single-document delete; deleteDocumentModel rebinds its placeholder on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDocumentModel;

  /**
   * Building this object only wires adapters and statement holders to the database; each SQL text
   * is compiled later, when its statement is first acquired, so construction reads and writes no
   * tables.
   */
  public DocumentRepoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The positions 1 to 24 used in bind must line up with the column list in createQuery, so
    // adding, removing or reordering a column means changing both together or values land in the
    // wrong columns.
    this.__insertionAdapterOfDocumentModel = new EntityInsertionAdapter<DocumentModel>(__db) {
      @Override
      public String createQuery() {
        // On a clash with an existing row's primary key or a unique constraint, INSERT OR REPLACE
        // removes the old row and inserts the new one, so saving a document that already exists
        // overwrites every column instead of failing.
        return "INSERT OR REPLACE INTO `documentmodel` (`id`,`hasChild`,`description`,`name`,`viewPermission`,`tags`,`PdocId`,`lockedBy`,`docType`,`status`,`docAccessKey`,`ext`,`size`,`bytes`,`unit`,`version`,`statusCode`,`creationDate`,`iconPath`,`createdBy`,`catId`,`hasPin`,`creationDateInLong`,`sizeInMB`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter once per object, after the statement's bindings from the previous
      // object have been replaced, so each row is written only from the fields read here.
      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentModel value) {
        // Numeric fields such as id are bound with no null branch, while text fields below get
        // bindNull; a missing string therefore becomes SQL NULL, and getString returns null for it
        // on reads, so null text round-trips.
        stmt.bindLong(1, value.getId());
        if (value.getHasChild() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHasChild());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        // viewPermission is stored as whatever text DocPermConverter.encode returns, and every
        // read passes the column back through DocPermConverter.decode; a null from encode is
        // stored as SQL NULL.
        _tmp = DocPermConverter.encode(value.getViewPermission());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        // The tag list is flattened to one string by StringListConverter.fromArrayList; reads
        // rebuild it with StringListConverter.fromString, so the two must stay inverse of each
        // other.
        _tmp_1 = StringListConverter.fromArrayList(value.getTags());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        // PdocId is always written as a number; getDocumentListByPdocId filters on it and
        // getDocumentListByCatId keeps only rows whose PdocId is the literal -1.
        stmt.bindLong(7, value.getPdocId());
        if (value.getLockedBy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLockedBy());
        }
        if (value.getDocType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDocType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        if (value.getDocAccessKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDocAccessKey());
        }
        if (value.getExt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getExt());
        }
        if (value.getSize() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSize());
        }
        // bytes, unit and version are bound as integers with no null path, so each row always
        // carries a number in these columns.
        stmt.bindLong(14, value.getBytes());
        stmt.bindLong(15, value.getUnit());
        stmt.bindLong(16, value.getVersion());
        if (value.getStatusCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStatusCode());
        }
        if (value.getCreationDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreationDate());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getIconPath());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreatedBy());
        }
        // catId is bound as an integer; getDocumentListByCatId selects documents by this column.
        stmt.bindLong(21, value.getCatId());
        final int _tmp_2;
        // SQLite has no boolean type, so hasPin is stored as 1 for true and 0 for false; reads
        // turn any non-zero value into true, and getPinnedDocumentList's "WHERE hasPin" keeps
        // exactly the non-zero rows.
        _tmp_2 = value.isHasPin() ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        // creationDateInLong is written from its own getter as a plain integer, separately from
        // the text creationDate bound above.
        stmt.bindLong(23, value.getCreationDateInLong());
        // sizeInMB is bound as a REAL, so fractions survive the round trip; a value of 1.5 is read
        // back as 1.5 by getDouble.
        stmt.bindDouble(24, value.getSizeInMB());
      }
    };
    // Category adapter with 11 positions; as with documents, the bind order must follow the column
    // order of the INSERT text.
    this.__insertionAdapterOfDocumentCategory = new EntityInsertionAdapter<DocumentCategory>(__db) {
      @Override
      public String createQuery() {
        // order is wrapped in backticks because ORDER is an SQL keyword; unquoted it would be a
        // syntax error, and every query that sorts or filters on it needs the same quoting.
        return "INSERT OR REPLACE INTO `documentcategory` (`id`,`hasChild`,`description`,`name`,`viewPermission`,`treeId`,`Pid`,`order`,`lvlIdx`,`children`,`attributes`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // The conflict rule of the INSERT text applies here too, so inserting a category whose key
      // already exists replaces the stored row with this object's values.
      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentCategory value) {
        stmt.bindLong(1, value.getId());
        if (value.getHasChild() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHasChild());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final String _tmp;
        // Categories use the same DocPermConverter as documents, so the viewPermission column has
        // one encoding across both tables.
        _tmp = DocPermConverter.encode(value.getViewPermission());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // treeId, Pid, order and lvlIdx are bound as integers; getCategoryList(int) and
        // getCategoryListAscendingOrder(int) filter on lvlIdx, and the order-sorted queries sort
        // on order.
        stmt.bindLong(6, value.getTreeId());
        stmt.bindLong(7, value.getPid());
        stmt.bindLong(8, value.getOrder());
        stmt.bindLong(9, value.getLvlIdx());
        // children is stored as raw text with no converter; getDocumentCategory matches it with
        // LIKE, so its text form is what that lookup compares against.
        if (value.getChildren() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChildren());
        }
        final String _tmp_1;
        // attributes are encoded with DocAttributeConverter.encode and decoded with
        // DocAttributeConverter.decode on every category read.
        _tmp_1 = DocAttributeConverter.encode(value.getAttributes());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
      }
    };
    // Navigator adapter; navId (position 1) and id (position 2) are separate columns, and
    // getNavigationModel picks rows by MAX(navId) while getLastModel picks by MAX(id).
    this.__insertionAdapterOfDocumentNavigatorModel = new EntityInsertionAdapter<DocumentNavigatorModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `documentnavigator` (`navId`,`id`,`description`,`name`,`isDocument`,`PdocId`,`catId`,`lvlIdx`,`treeId`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Navigator rows have only two text fields, description and name, so those are the only
      // positions that can be bound to NULL here.
      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentNavigatorModel value) {
        stmt.bindLong(1, value.getNavId());
        stmt.bindLong(2, value.getId());
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp;
        // isDocument is stored as 1 or 0; isNavigatorExist binds its boolean argument the same way
        // so the equality test compares like with like.
        _tmp = value.isDocument() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getPdocId());
        stmt.bindLong(7, value.getCatId());
        stmt.bindLong(8, value.getLvlIdx());
        stmt.bindLong(9, value.getTreeId());
      }
    };
    // Deletion adapter whose statement references only id; handleMultiple runs it once per
    // element.
    this.__deletionAdapterOfDocumentModel = new EntityDeletionOrUpdateAdapter<DocumentModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `documentmodel` WHERE `id` = ?";
      }

      // Only position 1 is bound, so two objects with equal ids delete the same row and the second
      // delete affects nothing.
      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Each holder below keeps one compiled statement that acquire hands out and release takes
    // back; those with a ? are rebound by their method after acquire.
    this.__preparedStmtOfSetAllHasPinFalse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every documentmodel row gets hasPin 0, including rows that
        // were already 0.
        final String _query = "UPDATE documentmodel set hasPin = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNavigator = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every navigator row is removed.
        final String _query = "DELETE FROM documentnavigator";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDocumentCategoryData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every category row is removed; the statement names only
        // documentcategory.
        final String _query = "DELETE FROM documentcategory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDocumentCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table-qualified id with one placeholder deletes at most the rows whose id equals the
        // bound value.
        final String _query = "DELETE FROM documentcategory WHERE documentcategory.id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDocumentModelData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every document row is removed.
        final String _query = "DELETE FROM documentmodel";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDocumentModel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the document rows whose id equals the bound value; an id that is not stored
        // deletes nothing and raises no error.
        final String _query = "DELETE FROM documentmodel WHERE documentmodel.id= ?";
        return _query;
      }
    };
  }

  /**
   * Runs one INSERT OR REPLACE in its own transaction; setTransactionSuccessful is reached only if
   * the insert does not throw, and endTransaction in finally then commits, or rolls back when the
   * flag was never set while the exception travels on to the caller.
   */
  @Override
  public void insert(final DocumentModel document) {
    // Room's guard against calling this blocking method from inside a suspending transaction; it
    // runs before any transaction is opened, so a misuse fails without touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, binds this object and executes it; a
      // constraint failure other than the replaced key conflict surfaces as an exception here.
      __insertionAdapterOfDocumentModel.insert(document);
      // Marks the transaction for commit; it must come after the work and before endTransaction,
      // or endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      // Called in finally so the transaction is always closed, even when the insert throws;
      // leaving it open would hold the connection for later calls.
      __db.endTransaction();
    }
  }

  /**
   * Writes one category row with the same commit-or-roll-back shape; an existing row with the same
   * key is replaced wholesale.
   */
  @Override
  public void insert(final DocumentCategory documentCategory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentCategory.insert(documentCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one navigator row in its own transaction; a key clash replaces the earlier row.
   */
  @Override
  public void insert(final DocumentNavigatorModel documentNavigator) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentNavigatorModel.insert(documentNavigator);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every element is written inside one transaction, so the call is all or nothing: if the third
   * of three rows throws, the first two are rolled back as well. An empty list commits an empty
   * transaction and changes nothing.
   */
  @Override
  public void insertAll(final ArrayList<DocumentModel> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list, rebinding and executing the same compiled statement for
      // each element in iteration order; if the list holds two objects with one id, the later one
      // wins.
      __insertionAdapterOfDocumentModel.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a category list all or nothing in one transaction, in list order; a later element with
   * an id already used earlier in the list replaces the earlier one.
   */
  @Override
  public void insertAllCategory(final ArrayList<DocumentCategory> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentCategory.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each given document by id in one transaction; ids not present are skipped without
   * error, and an exception from any element rolls back the deletes already made in this call.
   */
  @Override
  public void deleteSelected(final List<DocumentModel> selectedList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element; its returned count of affected rows is
      // not used here.
      __deletionAdapterOfDocumentModel.handleMultiple(selectedList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Acquires the shared statement before the transaction and releases it after endTransaction in
   * finally, so it goes back for reuse even when execution throws.
   */
  @Override
  public void setAllHasPinFalse() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllHasPinFalse.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed; this method discards it, so
      // callers cannot learn how many pins were cleared.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the compiled statement back; had it stayed held, the
      // next acquire would have to compile a fresh copy instead of reusing it.
      __preparedStmtOfSetAllHasPinFalse.release(_stmt);
    }
  }

  /**
   * Removes every navigator row; afterwards getLastModel and getNavigationModel return null until
   * rows are inserted again, because MAX over an empty table is NULL and matches no row.
   */
  @Override
  public void deleteNavigator() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNavigator.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNavigator.release(_stmt);
    }
  }

  /**
   * Removes every category row in one transaction; the statement names only documentcategory.
   */
  @Override
  public void deleteDocumentCategoryData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocumentCategoryData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDocumentCategoryData.release(_stmt);
    }
  }

  /**
   * Deletes the category with the given id; the id is bound to the shared statement before the
   * transaction starts, and binding itself reads no tables.
   */
  @Override
  public void deleteDocumentCategory(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocumentCategory.acquire();
    int _argIndex = 1;
    // Rebinding position 1 on every call overwrites the id left on the reused statement by the
    // previous call, so an earlier id cannot be executed again by mistake.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDocumentCategory.release(_stmt);
    }
  }

  /**
   * Removes every document row in one transaction; pins and tags go with the rows since they live
   * in the same table.
   */
  @Override
  public void deleteDocumentModelData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocumentModelData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDocumentModelData.release(_stmt);
    }
  }

  /**
   * Deletes the document with the given id; an id with no row deletes nothing.
   */
  @Override
  public void deleteDocumentModel(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocumentModel.acquire();
    int _argIndex = 1;
    // Position 1 is rebound each call so the reused statement carries this call's id only.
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
   * Deletes every document whose id is in the list, all in one statement and one transaction.
   * Because the number of placeholders depends on the list size, the SQL is built and compiled
   * fresh on each call instead of being kept in a shared holder, so there is nothing to release
   * afterwards.
   */
  @Override
  public void deleteDocList(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM documentmodel WHERE documentmodel.id IN (");
    final int _inputSize = ids.size();
    // Appends one ? per element separated by commas; a list of 3 ids yields "IN (?,?,?)", and an
    // empty list leaves the parentheses empty, which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled only after the placeholder count is fixed, so the count of ?
    // always equals the count of elements bound below.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Positions start at 1 and advance once per element in iteration order, so the n-th id fills
    // the n-th placeholder; a null element binds NULL, and since a comparison with NULL is never
    // true it removes nothing.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        // Ids are bound as TEXT strings, unlike the numeric binding used for id by the insert and
        // single-delete paths.
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction is opened only after binding, so a bind failure leaves no open transaction
    // behind.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts navigator rows whose id, name, description and isDocument all equal the arguments and
   * returns that count, not a flag, so duplicates give values above 1. A null name or description
   * binds NULL, and "= NULL" is never true, so such calls always return 0.
   */
  @Override
  public int isNavigatorExist(final long id, final String name, final String description,
      final boolean isDocument) {
    final String _sql = "SELECT COUNT(*) FROM documentnavigator WHERE documentnavigator.id = ? AND documentnavigator.name = ? AND documentnavigator.description = ? AND documentnavigator.isDocument = ?";
    // Takes a pooled query object sized for 4 arguments; it has to go back through release, which
    // the finally block below does even when reading the cursor throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (description == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, description);
    }
    _argIndex = 4;
    final int _tmp;
    // The boolean is converted to 1 or 0 exactly as the navigator adapter stores isDocument, so
    // true matches rows written with true.
    _tmp = isDocument ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query with false returns the live cursor rather than a copied one, and null means no
    // cancellation signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces one row, so moveToFirst succeeds in practice and the 0 branch
      // only matters if no row comes back.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the pooled object is never handed
      // out while a cursor built from it is still open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns categories at the given lvlIdx sorted by order ascending; rows with equal order values
   * come back in an order SQLite does not fix. An empty list, never null, is returned when no row
   * matches.
   */
  @Override
  public List<DocumentCategory> getCategoryList(final int lvlIdx) {
    final String _sql = "SELECT * FROM documentcategory WHERE documentcategory.lvlIdx=? ORDER BY documentcategory.`order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int level is widened to long for binding; SQLite integers are 64-bit, so no value is
    // lost.
    _statement.bindLong(_argIndex, lvlIdx);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column name is resolved to an index once, before the loop; a missing column throws
      // IllegalArgumentException instead of silently reading a wrong index for every row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "Pid");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      // getCount sizes the list up front so the adds in the loop do not have to regrow it.
      final List<DocumentCategory> _result = new ArrayList<DocumentCategory>(_cursor.getCount());
      // A fresh cursor sits before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row; an empty cursor never enters the loop.
      while(_cursor.moveToNext()) {
        final DocumentCategory _item;
        // A new object per row keeps every returned element independent of the cursor, which is
        // closed before the list is handed back.
        _item = new DocumentCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        // decode receives the raw column text, including null when the column is NULL, so
        // DocPermConverter decides what a missing permission turns into.
        _item.setViewPermission(DocPermConverter.decode(_tmp));
        final int _tmpTreeId;
        // getInt on a NULL column yields 0, so a NULL in any numeric category column arrives as 0
        // in the object.
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final String _tmpChildren;
        _tmpChildren = _cursor.getString(_cursorIndexOfChildren);
        _item.setChildren(_tmpChildren);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
        // The attributes text is decoded back into the model's attribute form;
        // DocAttributeConverter must accept whatever encode wrote, including null.
        _item.setAttributes(DocAttributeConverter.decode(_tmp_1));
        _result.add(_item);
      }
      // The list is returned only after the whole cursor has been copied; the finally below then
      // closes the cursor and returns the query to the pool.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData over all documents: the query runs when the LiveData becomes active and again
   * whenever the invalidation tracker reports a write to documentmodel, and each result is a new
   * list of new objects.
   */
  @Override
  public LiveData<List<DocumentModel>> getLiveDocumentList() {
    final String _sql = "SELECT * FROM documentmodel";
    // The pooled query is acquired here, once, and reused by every later run of call(), so it
    // cannot be released at the end of this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists the only tables whose writes trigger a refresh; writes to
    // documentcategory or documentnavigator do not re-run this query. The false argument means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"documentmodel"}, false, new Callable<List<DocumentModel>>() {
      @Override
      public List<DocumentModel> call() throws Exception {
        // call() runs on an executor chosen by the library, not on the thread that asked for the
        // LiveData, and each run opens and closes its own cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
          final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
          final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
          final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
          final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
          final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
          // Each refresh builds a brand-new list, so observers never see a list that later changes
          // under them.
          final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentModel _item;
            _item = new DocumentModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpHasChild;
            _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
            _item.setHasChild(_tmpHasChild);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfViewPermission);
            _item.setViewPermission(DocPermConverter.decode(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTags);
            // tags are rebuilt from the stored text by StringListConverter.fromString, the inverse
            // of the fromArrayList used when writing.
            _item.setTags(StringListConverter.fromString(_tmp_1));
            final int _tmpPdocId;
            _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
            _item.setPdocId(_tmpPdocId);
            final String _tmpLockedBy;
            _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            _item.setLockedBy(_tmpLockedBy);
            final String _tmpDocType;
            _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            _item.setDocType(_tmpDocType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpDocAccessKey;
            _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
            _item.setDocAccessKey(_tmpDocAccessKey);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            _item.setExt(_tmpExt);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final long _tmpBytes;
            _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
            _item.setBytes(_tmpBytes);
            final int _tmpUnit;
            _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
            _item.setUnit(_tmpUnit);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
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
            final int _tmpCatId;
            _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
            _item.setCatId(_tmpCatId);
            final boolean _tmpHasPin;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
            // Any non-zero stored value reads as true; a stored 1 gives true, while 0 or a NULL
            // (which getInt turns into 0) gives false.
            _tmpHasPin = _tmp_2 != 0;
            _item.setHasPin(_tmpHasPin);
            final long _tmpCreationDateInLong;
            _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
            _item.setCreationDateInLong(_tmpCreationDateInLong);
            final double _tmpSizeInMB;
            _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
            _item.setSizeInMB(_tmpSizeInMB);
            _result.add(_item);
          }
          // Returning the list hands it to the LiveData, which dispatches it to observers; the
          // cursor is closed by the finally below either way.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is needed for every refresh, so it is released only when this Callable is
      // finalized, that is when the garbage collector reclaims it once the LiveData is gone.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live view of one document: observers receive null while no row has the id and a full object
   * once one exists. Any write to documentmodel triggers a refresh, even one that touches a
   * different id.
   */
  @Override
  public LiveData<DocumentModel> getLiveDocumentModel(final long docId) {
    final String _sql = "SELECT * FROM documentmodel WHERE documentmodel.id =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here and stays bound on the pooled query for the LiveData's lifetime,
    // so every refresh looks up the same document.
    _statement.bindLong(_argIndex, docId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"documentmodel"}, false, new Callable<DocumentModel>() {
      @Override
      public DocumentModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
          final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
          final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
          final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
          final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
          final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
          final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
          final DocumentModel _result;
          // Only the first row is copied; any further rows with the same id are ignored.
          if(_cursor.moveToFirst()) {
            _result = new DocumentModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpHasChild;
            _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
            _result.setHasChild(_tmpHasChild);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(_tmpDescription);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfViewPermission);
            _result.setViewPermission(DocPermConverter.decode(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTags);
            _result.setTags(StringListConverter.fromString(_tmp_1));
            final int _tmpPdocId;
            _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
            _result.setPdocId(_tmpPdocId);
            final String _tmpLockedBy;
            _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            _result.setLockedBy(_tmpLockedBy);
            final String _tmpDocType;
            _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
            _result.setDocType(_tmpDocType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpDocAccessKey;
            _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
            _result.setDocAccessKey(_tmpDocAccessKey);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExt);
            _result.setExt(_tmpExt);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
            final long _tmpBytes;
            _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
            _result.setBytes(_tmpBytes);
            final int _tmpUnit;
            _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
            _result.setUnit(_tmpUnit);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _result.setVersion(_tmpVersion);
            final String _tmpStatusCode;
            _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
            _result.setStatusCode(_tmpStatusCode);
            final String _tmpCreationDate;
            _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
            _result.setCreationDate(_tmpCreationDate);
            final String _tmpIconPath;
            _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            _result.setIconPath(_tmpIconPath);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            _result.setCreatedBy(_tmpCreatedBy);
            final int _tmpCatId;
            _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
            _result.setCatId(_tmpCatId);
            final boolean _tmpHasPin;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
            _tmpHasPin = _tmp_2 != 0;
            _result.setHasPin(_tmpHasPin);
            final long _tmpCreationDateInLong;
            _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
            _result.setCreationDateInLong(_tmpCreationDateInLong);
            final double _tmpSizeInMB;
            _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
            _result.setSizeInMB(_tmpSizeInMB);
          } else {
            // null here flows to observers as the LiveData value, so code observing it must handle
            // a null document.
            _result = null;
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

  /**
   * Live view of every navigator row, refreshed on writes to documentnavigator only; rows come
   * back in no declared order because the query has no ORDER BY.
   */
  @Override
  public LiveData<List<DocumentNavigatorModel>> getLiveNavigationList() {
    final String _sql = "SELECT * FROM documentnavigator";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"documentnavigator"}, false, new Callable<List<DocumentNavigatorModel>>() {
      @Override
      public List<DocumentNavigatorModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNavId = CursorUtil.getColumnIndexOrThrow(_cursor, "navId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isDocument");
          final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
          final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
          final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
          final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
          final List<DocumentNavigatorModel> _result = new ArrayList<DocumentNavigatorModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentNavigatorModel _item;
            _item = new DocumentNavigatorModel();
            final int _tmpNavId;
            // navId is read as an int while id is read as a long, following the setter types of
            // the model.
            _tmpNavId = _cursor.getInt(_cursorIndexOfNavId);
            _item.setNavId(_tmpNavId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpIsDocument;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDocument);
            // isDocument, stored as 1 or 0, becomes true for any non-zero value; the model's
            // setter for it is setDocument.
            _tmpIsDocument = _tmp != 0;
            _item.setDocument(_tmpIsDocument);
            final int _tmpPdocId;
            _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
            _item.setPdocId(_tmpPdocId);
            final int _tmpCatId;
            _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
            _item.setCatId(_tmpCatId);
            final int _tmpLvlIdx;
            _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
            _item.setLvlIdx(_tmpLvlIdx);
            final int _tmpTreeId;
            _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
            _item.setTreeId(_tmpTreeId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same lifetime rule as the other live queries: the pooled query is returned only when
        // this Callable is reclaimed.
        _statement.release();
      }
    });
  }

  /**
   * Runs whatever SQL and bindings the caller's query object carries, blocking the calling thread;
   * the result is not refreshed on later writes. Rows are copied by the tolerant converter, so a
   * projection lacking some documentmodel columns still produces objects.
   */
  @Override
  public List<DocumentModel> getDocList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller owns the query object, so only the cursor is closed in finally and nothing is
    // released back to a pool.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Capacity comes from the cursor's row count, so the list is sized once for the whole
      // result.
      final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentModel _item;
        // Unlike the fixed queries, mapping goes through the tolerant converter, which resolves
        // column indexes for every row and skips columns the query did not select.
        _item = __entityCursorConverter_comValmezaAndroidDocrepoModelsDocumentsDocumentModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Same execution and mapping as getDocList(SupportSQLiteQuery); the rows returned are decided
   * entirely by the caller's query, so whatever pin filter is wanted must be written into that
   * query.
   */
  @Override
  public List<DocumentModel> getPinnedDocList(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentModel _item;
        _item = __entityCursorConverter_comValmezaAndroidDocrepoModelsDocumentsDocumentModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns pinned documents as a blocking snapshot; the rows come in no declared order since the
   * query has no ORDER BY.
   */
  @Override
  public List<DocumentModel> getPinnedDocumentList() {
    // The bare column acts as a truth test: rows holding 1 or any other non-zero value pass, while
    // 0 and NULL do not.
    final String _sql = "SELECT * FROM documentmodel WHERE hasPin";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentModel _item;
        _item = new DocumentModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item.setViewPermission(DocPermConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _item.setTags(StringListConverter.fromString(_tmp_1));
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _item.setPdocId(_tmpPdocId);
        final String _tmpLockedBy;
        _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
        _item.setLockedBy(_tmpLockedBy);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _item.setDocType(_tmpDocType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _item.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _item.setBytes(_tmpBytes);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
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
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
        final boolean _tmpHasPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _item.setHasPin(_tmpHasPin);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _item.setCreationDateInLong(_tmpCreationDateInLong);
        final double _tmpSizeInMB;
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _item.setSizeInMB(_tmpSizeInMB);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup of one document by id; returns null when no row has that id and a fully filled
   * object otherwise.
   */
  @Override
  public DocumentModel getDocumentModel(final long docId) {
    final String _sql = "SELECT * FROM documentmodel WHERE documentmodel.id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, docId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final DocumentModel _result;
      // At most the first row is read; moveToFirst returns false on an empty cursor, which leads
      // to the null result.
      if(_cursor.moveToFirst()) {
        _result = new DocumentModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _result.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _result.setViewPermission(DocPermConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _result.setTags(StringListConverter.fromString(_tmp_1));
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _result.setPdocId(_tmpPdocId);
        final String _tmpLockedBy;
        _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
        _result.setLockedBy(_tmpLockedBy);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _result.setDocType(_tmpDocType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _result.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _result.setExt(_tmpExt);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _result.setBytes(_tmpBytes);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpStatusCode;
        _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
        _result.setStatusCode(_tmpStatusCode);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _result.setCreationDate(_tmpCreationDate);
        final String _tmpIconPath;
        _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        _result.setIconPath(_tmpIconPath);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _result.setCreatedBy(_tmpCreatedBy);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _result.setCatId(_tmpCatId);
        final boolean _tmpHasPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _result.setHasPin(_tmpHasPin);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _result.setCreationDateInLong(_tmpCreationDateInLong);
        final double _tmpSizeInMB;
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _result.setSizeInMB(_tmpSizeInMB);
      } else {
        // null is returned, rather than an exception thrown, when no row matches, so callers must
        // check it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first category whose children text matches the argument as a LIKE pattern, or null
   * when none does. No wildcards are added, so "12" matches only a children value equal to "12"
   * (ASCII letters compared case-insensitively), while "%12%" matches any text containing 12, such
   * as "3,12,45" and also "112".
   */
  @Override
  public DocumentCategory getDocumentCategory(final String docId) {
    final String _sql = "SELECT * FROM documentcategory WHERE documentcategory.children LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and LIKE against NULL is never true, so the result is then null.
    if (docId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "Pid");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final DocumentCategory _result;
      // When several categories match the pattern only the first row from the cursor is returned,
      // and the query has no ORDER BY that would fix which one that is.
      if(_cursor.moveToFirst()) {
        _result = new DocumentCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _result.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _result.setViewPermission(DocPermConverter.decode(_tmp));
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _result.setTreeId(_tmpTreeId);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _result.setPid(_tmpPid);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _result.setLvlIdx(_tmpLvlIdx);
        final String _tmpChildren;
        _tmpChildren = _cursor.getString(_cursorIndexOfChildren);
        _result.setChildren(_tmpChildren);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
        _result.setAttributes(DocAttributeConverter.decode(_tmp_1));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns categories whose id is in the list, sorted by order ascending, so the result follows
   * the order column and not the list's order. A duplicated id in the list still yields its row
   * once, because IN only tests membership.
   */
  @Override
  public List<DocumentCategory> getCategoryList(final List<String> categoryIdList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM documentcategory WHERE documentcategory.id IN (");
    final int _inputSize = categoryIdList.size();
    // One ? per element; 4 ids give "IN (?,?,?,?)", and an empty list gives "IN ()", which matches
    // nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // order is backtick-quoted here for the same reason as in the insert text: ORDER is a keyword.
    _stringBuilder.append(") ORDER BY documentcategory.`order` ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the element count because the SQL has no placeholders other than
    // the IN list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    // Positions are assigned in list iteration order starting at 1; null elements bind NULL and
    // match no row.
    for (String _item : categoryIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // Ids are bound as TEXT strings while the adapter writes the id column as an integer.
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "Pid");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final List<DocumentCategory> _result = new ArrayList<DocumentCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentCategory _item_1;
        _item_1 = new DocumentCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item_1.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item_1.setViewPermission(DocPermConverter.decode(_tmp));
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item_1.setTreeId(_tmpTreeId);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _item_1.setPid(_tmpPid);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item_1.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item_1.setLvlIdx(_tmpLvlIdx);
        final String _tmpChildren;
        _tmpChildren = _cursor.getString(_cursorIndexOfChildren);
        _item_1.setChildren(_tmpChildren);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
        _item_1.setAttributes(DocAttributeConverter.decode(_tmp_1));
        _result.add(_item_1);
      }
      // Returned after the whole cursor is copied; an empty list means no id matched.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same id filter as getCategoryList(List), but sorted by name with NOCASE, so "apple" comes
   * before "Banana"; NOCASE folds only ASCII letters, so accented letters still compare by their
   * code values.
   */
  @Override
  public List<DocumentCategory> getCategoryListAscendingOrder(final List<String> categoryIdList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM documentcategory WHERE documentcategory.id IN (");
    final int _inputSize = categoryIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY name COLLATE  NOCASE  ASC");
    final String _sql = _stringBuilder.toString();
    // The pooled query is sized to the element count so each placeholder has a slot to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    // Null elements bind NULL and never match, since comparisons with NULL are not true.
    for (String _item : categoryIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "Pid");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final List<DocumentCategory> _result = new ArrayList<DocumentCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentCategory _item_1;
        _item_1 = new DocumentCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item_1.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item_1.setViewPermission(DocPermConverter.decode(_tmp));
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item_1.setTreeId(_tmpTreeId);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _item_1.setPid(_tmpPid);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item_1.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item_1.setLvlIdx(_tmpLvlIdx);
        final String _tmpChildren;
        _tmpChildren = _cursor.getString(_cursorIndexOfChildren);
        _item_1.setChildren(_tmpChildren);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
        _item_1.setAttributes(DocAttributeConverter.decode(_tmp_1));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Categories at one level sorted by name case-insensitively, as opposed to getCategoryList(int),
   * which sorts the same rows by order.
   */
  @Override
  public List<DocumentCategory> getCategoryListAscendingOrder(final int lvlIdx) {
    // COLLATE NOCASE changes only the sort, not the lvlIdx filter, which is an integer equality.
    final String _sql = "SELECT * FROM documentcategory WHERE documentcategory.lvlIdx=? ORDER BY name COLLATE  NOCASE  ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lvlIdx);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "Pid");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final List<DocumentCategory> _result = new ArrayList<DocumentCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentCategory _item;
        _item = new DocumentCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item.setViewPermission(DocPermConverter.decode(_tmp));
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _item.setPid(_tmpPid);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final String _tmpChildren;
        _tmpChildren = _cursor.getString(_cursorIndexOfChildren);
        _item.setChildren(_tmpChildren);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
        _item.setAttributes(DocAttributeConverter.decode(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns documents whose id is in the list, in no declared order because the query has no ORDER
   * BY; an empty list yields an empty result.
   */
  @Override
  public List<DocumentModel> getDocList(final List<String> docIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM documentmodel WHERE documentmodel.id IN (");
    final int _inputSize = docIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Only the closing parenthesis follows the placeholders; there is no ordering clause.
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument slot per id; the loop below fills them in list order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (String _item : docIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentModel _item_1;
        _item_1 = new DocumentModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item_1.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item_1.setViewPermission(DocPermConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _item_1.setTags(StringListConverter.fromString(_tmp_1));
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _item_1.setPdocId(_tmpPdocId);
        final String _tmpLockedBy;
        _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
        _item_1.setLockedBy(_tmpLockedBy);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _item_1.setDocType(_tmpDocType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _item_1.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item_1.setExt(_tmpExt);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _item_1.setBytes(_tmpBytes);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _item_1.setUnit(_tmpUnit);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item_1.setVersion(_tmpVersion);
        final String _tmpStatusCode;
        _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
        _item_1.setStatusCode(_tmpStatusCode);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item_1.setCreationDate(_tmpCreationDate);
        final String _tmpIconPath;
        _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        _item_1.setIconPath(_tmpIconPath);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _item_1.setCreatedBy(_tmpCreatedBy);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item_1.setCatId(_tmpCatId);
        final boolean _tmpHasPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _item_1.setHasPin(_tmpHasPin);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _item_1.setCreationDateInLong(_tmpCreationDateInLong);
        final double _tmpSizeInMB;
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _item_1.setSizeInMB(_tmpSizeInMB);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns documents whose documentmodel.id is one of the given integers, sorted by name
   * case-insensitively; an empty list matches nothing.
   */
  @Override
  public List<DocumentModel> getDocumentList(final List<Integer> categoryIdList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM documentmodel WHERE documentmodel.id IN (");
    final int _inputSize = categoryIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The sort uses NOCASE, so names differing only in ASCII letter case sort together, e.g.
    // "report" and "Report" side by side.
    _stringBuilder.append(") ORDER BY name COLLATE  NOCASE  ASC ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    // Elements are Integer objects, so the null check must come before unboxing; a null element
    // binds NULL instead of throwing.
    for (Integer _item : categoryIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // The Integer is unboxed and widened to long for binding, so the value is unchanged.
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentModel _item_1;
        _item_1 = new DocumentModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item_1.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item_1.setViewPermission(DocPermConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _item_1.setTags(StringListConverter.fromString(_tmp_1));
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _item_1.setPdocId(_tmpPdocId);
        final String _tmpLockedBy;
        _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
        _item_1.setLockedBy(_tmpLockedBy);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _item_1.setDocType(_tmpDocType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _item_1.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item_1.setExt(_tmpExt);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _item_1.setBytes(_tmpBytes);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _item_1.setUnit(_tmpUnit);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item_1.setVersion(_tmpVersion);
        final String _tmpStatusCode;
        _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
        _item_1.setStatusCode(_tmpStatusCode);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _item_1.setCreationDate(_tmpCreationDate);
        final String _tmpIconPath;
        _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        _item_1.setIconPath(_tmpIconPath);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _item_1.setCreatedBy(_tmpCreatedBy);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item_1.setCatId(_tmpCatId);
        final boolean _tmpHasPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _item_1.setHasPin(_tmpHasPin);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _item_1.setCreationDateInLong(_tmpCreationDateInLong);
        final double _tmpSizeInMB;
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _item_1.setSizeInMB(_tmpSizeInMB);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one category by its id using an int argument; returns null when no row has it.
   */
  @Override
  public DocumentCategory getCategoryByCatid(final int catId) {
    final String _sql = "SELECT * FROM documentcategory  WHERE documentcategory.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is widened to long for binding, so ids above the int range cannot be requested
    // through this method.
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "Pid");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final DocumentCategory _result;
      if(_cursor.moveToFirst()) {
        _result = new DocumentCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _result.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _result.setViewPermission(DocPermConverter.decode(_tmp));
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _result.setTreeId(_tmpTreeId);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _result.setPid(_tmpPid);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _result.setLvlIdx(_tmpLvlIdx);
        final String _tmpChildren;
        _tmpChildren = _cursor.getString(_cursorIndexOfChildren);
        _result.setChildren(_tmpChildren);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
        _result.setAttributes(DocAttributeConverter.decode(_tmp_1));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getCategoryByCatid but with a long argument, so the full 64-bit id range can be
   * queried; null when absent.
   */
  @Override
  public DocumentCategory getDocumentCategoryWithCatId(final long catId) {
    final String _sql = "SELECT * FROM documentcategory WHERE documentcategory.id= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "Pid");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
      final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
      final DocumentCategory _result;
      if(_cursor.moveToFirst()) {
        _result = new DocumentCategory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _result.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _result.setViewPermission(DocPermConverter.decode(_tmp));
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _result.setTreeId(_tmpTreeId);
        final int _tmpPid;
        _tmpPid = _cursor.getInt(_cursorIndexOfPid);
        _result.setPid(_tmpPid);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _result.setLvlIdx(_tmpLvlIdx);
        final String _tmpChildren;
        _tmpChildren = _cursor.getString(_cursorIndexOfChildren);
        _result.setChildren(_tmpChildren);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAttributes);
        _result.setAttributes(DocAttributeConverter.decode(_tmp_1));
      } else {
        _result = null;
      }
      // A fully filled category or null; fields not stored come back as whatever the cursor yields
      // for NULL (null text, 0 numbers).
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every document whose PdocId equals the argument, as a blocking snapshot in no declared
   * order.
   */
  @Override
  public List<DocumentModel> getDocumentListByPdocId(final long docId) {
    final String _sql = "SELECT * FROM documentmodel WHERE documentmodel.PdocId= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long argument is bound as a 64-bit integer and compared with the stored PdocId.
    _statement.bindLong(_argIndex, docId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentModel _item;
        _item = new DocumentModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item.setViewPermission(DocPermConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _item.setTags(StringListConverter.fromString(_tmp_1));
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _item.setPdocId(_tmpPdocId);
        final String _tmpLockedBy;
        _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
        _item.setLockedBy(_tmpLockedBy);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _item.setDocType(_tmpDocType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _item.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _item.setBytes(_tmpBytes);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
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
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
        final boolean _tmpHasPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _item.setHasPin(_tmpHasPin);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _item.setCreationDateInLong(_tmpCreationDateInLong);
        final double _tmpSizeInMB;
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _item.setSizeInMB(_tmpSizeInMB);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns documents that have the given catId and whose PdocId is exactly -1; for rows (catId 5,
   * PdocId -1), (5, 9) and (6, -1), a call with 5 returns only the first.
   */
  @Override
  public List<DocumentModel> getDocumentListByCatId(final long catId) {
    // The -1 is a literal in the SQL rather than a bound argument, so only catId varies between
    // calls.
    final String _sql = "SELECT * FROM documentmodel WHERE documentmodel.catId = ? AND documentmodel.PdocId=-1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, catId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final List<DocumentModel> _result = new ArrayList<DocumentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentModel _item;
        _item = new DocumentModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _item.setViewPermission(DocPermConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _item.setTags(StringListConverter.fromString(_tmp_1));
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _item.setPdocId(_tmpPdocId);
        final String _tmpLockedBy;
        _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
        _item.setLockedBy(_tmpLockedBy);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _item.setDocType(_tmpDocType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _item.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _item.setBytes(_tmpBytes);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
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
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
        final boolean _tmpHasPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _item.setHasPin(_tmpHasPin);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _item.setCreationDateInLong(_tmpCreationDateInLong);
        final double _tmpSizeInMB;
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _item.setSizeInMB(_tmpSizeInMB);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup of one document by id; returns null when absent. Its SQL matches
   * getDocumentModel apart from spacing, and both return the first matching row.
   */
  @Override
  public DocumentModel getDocumentModelById(final long docid) {
    final String _sql = "SELECT * FROM documentmodel WHERE documentmodel.id =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, docid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHasChild = CursorUtil.getColumnIndexOrThrow(_cursor, "hasChild");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfViewPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "viewPermission");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lockedBy");
      final int _cursorIndexOfDocType = CursorUtil.getColumnIndexOrThrow(_cursor, "docType");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDocAccessKey = CursorUtil.getColumnIndexOrThrow(_cursor, "docAccessKey");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "bytes");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfHasPin = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPin");
      final int _cursorIndexOfCreationDateInLong = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDateInLong");
      final int _cursorIndexOfSizeInMB = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeInMB");
      final DocumentModel _result;
      // moveToFirst both checks for a row and positions the cursor on it, so the getters below
      // read that row.
      if(_cursor.moveToFirst()) {
        _result = new DocumentModel();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHasChild;
        _tmpHasChild = _cursor.getString(_cursorIndexOfHasChild);
        _result.setHasChild(_tmpHasChild);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfViewPermission);
        _result.setViewPermission(DocPermConverter.decode(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        _result.setTags(StringListConverter.fromString(_tmp_1));
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _result.setPdocId(_tmpPdocId);
        final String _tmpLockedBy;
        _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
        _result.setLockedBy(_tmpLockedBy);
        final String _tmpDocType;
        _tmpDocType = _cursor.getString(_cursorIndexOfDocType);
        _result.setDocType(_tmpDocType);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpDocAccessKey;
        _tmpDocAccessKey = _cursor.getString(_cursorIndexOfDocAccessKey);
        _result.setDocAccessKey(_tmpDocAccessKey);
        final String _tmpExt;
        _tmpExt = _cursor.getString(_cursorIndexOfExt);
        _result.setExt(_tmpExt);
        final String _tmpSize;
        _tmpSize = _cursor.getString(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        _result.setBytes(_tmpBytes);
        final int _tmpUnit;
        _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
        _result.setUnit(_tmpUnit);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpStatusCode;
        _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
        _result.setStatusCode(_tmpStatusCode);
        final String _tmpCreationDate;
        _tmpCreationDate = _cursor.getString(_cursorIndexOfCreationDate);
        _result.setCreationDate(_tmpCreationDate);
        final String _tmpIconPath;
        _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        _result.setIconPath(_tmpIconPath);
        final String _tmpCreatedBy;
        _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        _result.setCreatedBy(_tmpCreatedBy);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _result.setCatId(_tmpCatId);
        final boolean _tmpHasPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _result.setHasPin(_tmpHasPin);
        final long _tmpCreationDateInLong;
        _tmpCreationDateInLong = _cursor.getLong(_cursorIndexOfCreationDateInLong);
        _result.setCreationDateInLong(_tmpCreationDateInLong);
        final double _tmpSizeInMB;
        _tmpSizeInMB = _cursor.getDouble(_cursorIndexOfSizeInMB);
        _result.setSizeInMB(_tmpSizeInMB);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the navigator row holding the largest id, or null when the table is empty, because MAX
   * over no rows is NULL and id = NULL matches nothing. If several rows share that id, only the
   * first one from the cursor is returned.
   */
  @Override
  public DocumentNavigatorModel getLastModel() {
    // The inner SELECT computes the maximum once and the outer one fetches the rows holding it;
    // ids 3, 7 and 5 give the row with id 7.
    final String _sql = "SELECT * FROM documentnavigator WHERE  documentnavigator.id=(SELECT MAX(documentnavigator.id) FROM documentnavigator)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNavId = CursorUtil.getColumnIndexOrThrow(_cursor, "navId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isDocument");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final DocumentNavigatorModel _result;
      // A row exists only when the table is non-empty, so the else branch covers the empty table.
      if(_cursor.moveToFirst()) {
        _result = new DocumentNavigatorModel();
        final int _tmpNavId;
        _tmpNavId = _cursor.getInt(_cursorIndexOfNavId);
        _result.setNavId(_tmpNavId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpIsDocument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDocument);
        _tmpIsDocument = _tmp != 0;
        _result.setDocument(_tmpIsDocument);
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _result.setPdocId(_tmpPdocId);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _result.setCatId(_tmpCatId);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _result.setLvlIdx(_tmpLvlIdx);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _result.setTreeId(_tmpTreeId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the navigator row with the largest navId, or null for an empty table; with navIds 1, 2
   * and 3 it returns the row with navId 3, independent of the id column getLastModel uses.
   */
  @Override
  public DocumentNavigatorModel getNavigationModel() {
    final String _sql = "SELECT * FROM documentnavigator WHERE documentnavigator.navId=(SELECT MAX(documentnavigator.navId) FROM documentnavigator)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNavId = CursorUtil.getColumnIndexOrThrow(_cursor, "navId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isDocument");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      final DocumentNavigatorModel _result;
      if(_cursor.moveToFirst()) {
        _result = new DocumentNavigatorModel();
        final int _tmpNavId;
        _tmpNavId = _cursor.getInt(_cursorIndexOfNavId);
        _result.setNavId(_tmpNavId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpIsDocument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDocument);
        _tmpIsDocument = _tmp != 0;
        _result.setDocument(_tmpIsDocument);
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _result.setPdocId(_tmpPdocId);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _result.setCatId(_tmpCatId);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _result.setLvlIdx(_tmpLvlIdx);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _result.setTreeId(_tmpTreeId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking snapshot of every navigator row in no declared order; unlike getLiveNavigationList it
   * is not refreshed on later writes.
   */
  @Override
  public List<DocumentNavigatorModel> getNavigatorList() {
    final String _sql = "SELECT * FROM documentnavigator";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNavId = CursorUtil.getColumnIndexOrThrow(_cursor, "navId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isDocument");
      final int _cursorIndexOfPdocId = CursorUtil.getColumnIndexOrThrow(_cursor, "PdocId");
      final int _cursorIndexOfCatId = CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfLvlIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "lvlIdx");
      final int _cursorIndexOfTreeId = CursorUtil.getColumnIndexOrThrow(_cursor, "treeId");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<DocumentNavigatorModel> _result = new ArrayList<DocumentNavigatorModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentNavigatorModel _item;
        _item = new DocumentNavigatorModel();
        final int _tmpNavId;
        _tmpNavId = _cursor.getInt(_cursorIndexOfNavId);
        _item.setNavId(_tmpNavId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpIsDocument;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDocument);
        _tmpIsDocument = _tmp != 0;
        _item.setDocument(_tmpIsDocument);
        final int _tmpPdocId;
        _tmpPdocId = _cursor.getInt(_cursorIndexOfPdocId);
        _item.setPdocId(_tmpPdocId);
        final int _tmpCatId;
        _tmpCatId = _cursor.getInt(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
        final int _tmpLvlIdx;
        _tmpLvlIdx = _cursor.getInt(_cursorIndexOfLvlIdx);
        _item.setLvlIdx(_tmpLvlIdx);
        final int _tmpTreeId;
        _tmpTreeId = _cursor.getInt(_cursorIndexOfTreeId);
        _item.setTreeId(_tmpTreeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Copies the current cursor row into a new DocumentModel for the raw-query reads. Columns are
   * looked up with getColumnIndex, which returns -1 for a name the query did not select, and each
   * field is set only when its column is present; absent fields keep whatever the no-argument
   * constructor gives. For "SELECT id, name FROM documentmodel" only id and name are set.
   */
  private DocumentModel __entityCursorConverter_comValmezaAndroidDocrepoModelsDocumentsDocumentModel(
      final Cursor cursor) {
    // Indexes are resolved on every call, that is once per row, because the converter is not tied
    // to any one query's column layout.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfHasChild = cursor.getColumnIndex("hasChild");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfViewPermission = cursor.getColumnIndex("viewPermission");
    final int _cursorIndexOfTags = cursor.getColumnIndex("tags");
    final int _cursorIndexOfPdocId = cursor.getColumnIndex("PdocId");
    final int _cursorIndexOfLockedBy = cursor.getColumnIndex("lockedBy");
    final int _cursorIndexOfDocType = cursor.getColumnIndex("docType");
    final int _cursorIndexOfStatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfDocAccessKey = cursor.getColumnIndex("docAccessKey");
    final int _cursorIndexOfExt = cursor.getColumnIndex("ext");
    final int _cursorIndexOfSize = cursor.getColumnIndex("size");
    final int _cursorIndexOfBytes = cursor.getColumnIndex("bytes");
    final int _cursorIndexOfUnit = cursor.getColumnIndex("unit");
    final int _cursorIndexOfVersion = cursor.getColumnIndex("version");
    final int _cursorIndexOfStatusCode = cursor.getColumnIndex("statusCode");
    final int _cursorIndexOfCreationDate = cursor.getColumnIndex("creationDate");
    final int _cursorIndexOfIconPath = cursor.getColumnIndex("iconPath");
    final int _cursorIndexOfCreatedBy = cursor.getColumnIndex("createdBy");
    final int _cursorIndexOfCatId = cursor.getColumnIndex("catId");
    final int _cursorIndexOfHasPin = cursor.getColumnIndex("hasPin");
    final int _cursorIndexOfCreationDateInLong = cursor.getColumnIndex("creationDateInLong");
    final int _cursorIndexOfSizeInMB = cursor.getColumnIndex("sizeInMB");

    // The object is created before any column is read, so even a row with none of the known
    // columns yields a non-null object with default fields.
    final DocumentModel _item;
    _item = new DocumentModel();
    {
      final long _tmpId;
      // A -1 index means the column is not in the result; reading index -1 would fail, so the
      // field is left untouched instead.
      if (_cursorIndexOfId != -1) {
        _tmpId = cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
      }
    }
    {
      final String _tmpHasChild;
      if (_cursorIndexOfHasChild != -1) {
        _tmpHasChild = cursor.getString(_cursorIndexOfHasChild);
        _item.setHasChild(_tmpHasChild);
      }
    }
    {
      final String _tmpDescription;
      if (_cursorIndexOfDescription != -1) {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
      }
    }
    {
      final String _tmpName;
      if (_cursorIndexOfName != -1) {
        _tmpName = cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
      }
    }
    {
      final String _tmp;
      if (_cursorIndexOfViewPermission != -1) {
        // viewPermission is decoded only when selected; when absent the converter is not called at
        // all.
        _tmp = cursor.getString(_cursorIndexOfViewPermission);
        _item.setViewPermission(DocPermConverter.decode(_tmp));
      }
    }
    {
      final String _tmp_1;
      if (_cursorIndexOfTags != -1) {
        // tags are rebuilt only when the tags column is selected, through the same fromString used
        // by the fixed queries.
        _tmp_1 = cursor.getString(_cursorIndexOfTags);
        _item.setTags(StringListConverter.fromString(_tmp_1));
      }
    }
    {
      final int _tmpPdocId;
      if (_cursorIndexOfPdocId != -1) {
        _tmpPdocId = cursor.getInt(_cursorIndexOfPdocId);
        _item.setPdocId(_tmpPdocId);
      }
    }
    {
      final String _tmpLockedBy;
      if (_cursorIndexOfLockedBy != -1) {
        _tmpLockedBy = cursor.getString(_cursorIndexOfLockedBy);
        _item.setLockedBy(_tmpLockedBy);
      }
    }
    {
      final String _tmpDocType;
      if (_cursorIndexOfDocType != -1) {
        _tmpDocType = cursor.getString(_cursorIndexOfDocType);
        _item.setDocType(_tmpDocType);
      }
    }
    {
      final String _tmpStatus;
      if (_cursorIndexOfStatus != -1) {
        _tmpStatus = cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
      }
    }
    {
      final String _tmpDocAccessKey;
      if (_cursorIndexOfDocAccessKey != -1) {
        _tmpDocAccessKey = cursor.getString(_cursorIndexOfDocAccessKey);
        _item.setDocAccessKey(_tmpDocAccessKey);
      }
    }
    {
      final String _tmpExt;
      if (_cursorIndexOfExt != -1) {
        _tmpExt = cursor.getString(_cursorIndexOfExt);
        _item.setExt(_tmpExt);
      }
    }
    {
      final String _tmpSize;
      if (_cursorIndexOfSize != -1) {
        _tmpSize = cursor.getString(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
      }
    }
    {
      final long _tmpBytes;
      if (_cursorIndexOfBytes != -1) {
        _tmpBytes = cursor.getLong(_cursorIndexOfBytes);
        _item.setBytes(_tmpBytes);
      }
    }
    {
      final int _tmpUnit;
      if (_cursorIndexOfUnit != -1) {
        _tmpUnit = cursor.getInt(_cursorIndexOfUnit);
        _item.setUnit(_tmpUnit);
      }
    }
    {
      final int _tmpVersion;
      if (_cursorIndexOfVersion != -1) {
        _tmpVersion = cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
      }
    }
    {
      final String _tmpStatusCode;
      if (_cursorIndexOfStatusCode != -1) {
        _tmpStatusCode = cursor.getString(_cursorIndexOfStatusCode);
        _item.setStatusCode(_tmpStatusCode);
      }
    }
    {
      final String _tmpCreationDate;
      if (_cursorIndexOfCreationDate != -1) {
        _tmpCreationDate = cursor.getString(_cursorIndexOfCreationDate);
        _item.setCreationDate(_tmpCreationDate);
      }
    }
    {
      final String _tmpIconPath;
      if (_cursorIndexOfIconPath != -1) {
        _tmpIconPath = cursor.getString(_cursorIndexOfIconPath);
        _item.setIconPath(_tmpIconPath);
      }
    }
    {
      final String _tmpCreatedBy;
      if (_cursorIndexOfCreatedBy != -1) {
        _tmpCreatedBy = cursor.getString(_cursorIndexOfCreatedBy);
        _item.setCreatedBy(_tmpCreatedBy);
      }
    }
    {
      final int _tmpCatId;
      if (_cursorIndexOfCatId != -1) {
        _tmpCatId = cursor.getInt(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
      }
    }
    {
      final boolean _tmpHasPin;
      // hasPin is converted from 1 or 0 to a boolean only when selected; any non-zero value counts
      // as true.
      if (_cursorIndexOfHasPin != -1) {
        final int _tmp_2;
        _tmp_2 = cursor.getInt(_cursorIndexOfHasPin);
        _tmpHasPin = _tmp_2 != 0;
        _item.setHasPin(_tmpHasPin);
      }
    }
    {
      final long _tmpCreationDateInLong;
      if (_cursorIndexOfCreationDateInLong != -1) {
        _tmpCreationDateInLong = cursor.getLong(_cursorIndexOfCreationDateInLong);
        _item.setCreationDateInLong(_tmpCreationDateInLong);
      }
    }
    {
      final double _tmpSizeInMB;
      // sizeInMB is read as a double when present, keeping fractional values such as 2.25.
      if (_cursorIndexOfSizeInMB != -1) {
        _tmpSizeInMB = cursor.getDouble(_cursorIndexOfSizeInMB);
        _item.setSizeInMB(_tmpSizeInMB);
      }
    }
    // The object is never null; callers cannot tell a column that was absent from one that held a
    // default value.
    return _item;
  }
}
