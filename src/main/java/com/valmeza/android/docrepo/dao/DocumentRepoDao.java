/*
 * Declares the Room queries over three tables: documentmodel, documentcategory and
 * documentnavigator. Room turns each annotated method into SQL run against the database. The
 * @Insert methods replace any row whose key clashes with the new one. The LiveData methods emit a
 * fresh result whenever their table changes. Categories are fetched by level index or by an id
 * list, ordered either by their stored order column or by name; documents are fetched by id,
 * category, parent or a query the caller builds.
 */
package com.valmeza.android.docrepo.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface DocumentRepoDao {
    /**
     * Uses the same id filter as deleteDocList below but returns the rows instead of removing
     * them; Room binds one placeholder per list element.
     */
    @Query("SELECT * FROM documentmodel WHERE documentmodel.id IN (:deletedDocId)")
    List<DocumentModel> getDocList(List<String> deletedDocId);

    @Query("DELETE FROM documentmodel WHERE documentmodel.id IN (:deletedDocId)")
    void deleteDocList(List<String> deletedDocId);

    /**
     * Clears the pin flag on every document row, so getPinnedDocumentList returns nothing until a
     * row is pinned again.
     */
    @Query("UPDATE documentmodel set hasPin = 0")
    void setAllHasPinFalse();

    /**
     * SQLite treats any nonzero hasPin as true, so every row with a nonzero flag is returned, not
     * only rows set to 1.
     */
    @Query("SELECT * FROM documentmodel WHERE hasPin")
    List<DocumentModel> getPinnedDocumentList();

    /**
     * order is quoted with backticks because it is an SQL keyword.
     */
    @Query("SELECT * FROM documentcategory WHERE documentcategory.lvlIdx=:levelIndex ORDER BY documentcategory.`order` ASC")
    List<DocumentCategory> getCategoryList(int levelIndex);

    @Query("SELECT * FROM documentcategory WHERE documentcategory.id IN (:childString) ORDER BY documentcategory.`order` ASC")
    List<DocumentCategory> getCategoryList(List<String> childString);


    @Query("SELECT * FROM documentnavigator")
    List<DocumentNavigatorModel> getNavigatorList();

    /**
     * COLLATE NOCASE sorts names ignoring ASCII case, so "apple" comes before "Banana"; the
     * level-index overload of getCategoryList sorts by the stored order column instead.
     */
    @Query("SELECT * FROM documentcategory WHERE documentcategory.lvlIdx=:levelIndex ORDER BY name COLLATE  NOCASE  ASC")
    List<DocumentCategory> getCategoryListAscendingOrder(int levelIndex);

    @Query("SELECT * FROM documentcategory  WHERE documentcategory.id=:catId")
    DocumentCategory getCategoryByCatid(int catId);

    @Query("SELECT * FROM documentcategory WHERE documentcategory.id IN (:childString) ORDER BY name COLLATE  NOCASE  ASC")
    List<DocumentCategory> getCategoryListAscendingOrder(List<String> childString);
    /**
     * Returns the navigator row with the highest navId, or null on an empty table; getLastModel
     * picks the highest id instead, so the two can return different rows.
     */
    @Query("SELECT * FROM documentnavigator WHERE documentnavigator.navId=(SELECT MAX(documentnavigator.navId) FROM documentnavigator)")
    DocumentNavigatorModel getNavigationModel();

    @Query("SELECT * FROM documentcategory WHERE documentcategory.id= :id ")
    DocumentCategory getDocumentCategoryWithCatId(final long id);

    /**
     * REPLACE deletes any existing row with a clashing key and inserts the new one, so
     * re-inserting an entity overwrites it rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DocumentNavigatorModel navigatorModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DocumentCategory category);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DocumentModel documentModel);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<DocumentModel> documents);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllCategory(ArrayList<DocumentCategory> documents);

    /**
     * Room deletes by each model's primary key; the other fields of the passed objects play no
     * part.
     */
    @Delete
    void deleteSelected(List<DocumentModel> documentModels);

    @Query("DELETE FROM documentcategory WHERE documentcategory.id= :id")
    void deleteDocumentCategory(final long id);

    @Query("DELETE FROM documentmodel WHERE documentmodel.id= :id")
    void deleteDocumentModel(final long id);

    @Query("DELETE FROM documentcategory")
    void deleteDocumentCategoryData();

    @Query("DELETE FROM documentmodel")
    void deleteDocumentModelData();

    /**
     * The caller builds the SQL for both raw queries; its result columns must match DocumentModel
     * for Room to map the rows.
     */
    @RawQuery
    List<DocumentModel> getPinnedDocList(SupportSQLiteQuery query);

    @RawQuery
    List<DocumentModel> getDocList(SupportSQLiteQuery query);

    @Query("SELECT * FROM documentmodel WHERE documentmodel.id IN (:list) ORDER BY name COLLATE  NOCASE  ASC ")
    List<DocumentModel> getDocumentList(List<Integer> list);


    @Query("SELECT * FROM documentmodel WHERE documentmodel.PdocId= :pDocId ")
    List<DocumentModel> getDocumentListByPdocId(final long pDocId);

    /**
     * Only documents whose PdocId is -1 are returned; rows with any other PdocId come from
     * getDocumentListByPdocId.
     */
    @Query("SELECT * FROM documentmodel WHERE documentmodel.catId = :catId AND documentmodel.PdocId=-1 ")
    List<DocumentModel> getDocumentListByCatId(final long catId);


    @Query("SELECT * FROM documentmodel WHERE documentmodel.id=:pDocId ")
    DocumentModel getDocumentModel(final long pDocId);

    @Query("SELECT * FROM documentmodel WHERE documentmodel.id =:id ")
    DocumentModel getDocumentModelById(final long id);

    /**
     * The argument is a LIKE pattern matched against the children text, so the caller supplies any
     * % wildcards; when several categories match, Room returns only the first row.
     */
    @Query("SELECT * FROM documentcategory WHERE documentcategory.children LIKE :id ")
    DocumentCategory getDocumentCategory(final String id);


    /**
     * A result above zero means a row matches all four fields. A null name or description matches
     * nothing, because = NULL is never true in SQL.
     */
    @Query("SELECT COUNT(*) FROM documentnavigator WHERE documentnavigator.id = :id AND documentnavigator.name = :name AND documentnavigator.description = :description AND documentnavigator.isDocument = :isDocument")
    int isNavigatorExist(long id, String name, String description, boolean isDocument);

    @Query("SELECT * FROM documentnavigator WHERE  documentnavigator.id=(SELECT MAX(documentnavigator.id) FROM documentnavigator)")
    DocumentNavigatorModel getLastModel();

    @Query("DELETE FROM documentnavigator")
    void deleteNavigator();

    /**
     * Room re-runs this query and posts a new list whenever documentnavigator changes, as long as
     * the LiveData is observed.
     */
    @Query("SELECT * FROM documentnavigator")
    LiveData<List<DocumentNavigatorModel>> getLiveNavigationList();

    @Query("SELECT * FROM documentmodel")
    LiveData<List<DocumentModel>> getLiveDocumentList();

    @Query("SELECT * FROM documentmodel WHERE documentmodel.id =:id ")
    LiveData<DocumentModel> getLiveDocumentModel(final long id);

}
