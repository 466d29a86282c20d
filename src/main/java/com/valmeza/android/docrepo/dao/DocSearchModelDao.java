/*
 * Declares the Room queries over the documentsearchmodel table: whole-table and by-docId deletes,
 * a lookup by section, a section reassignment, replacing inserts, and a raw query whose SQL the
 * caller builds.
 */
package com.valmeza.android.docrepo.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface DocSearchModelDao {

    @Query("DELETE FROM documentsearchmodel")
    void deleteAllDocSearchModels();

    @Query("SELECT * FROM documentsearchmodel WHERE sectionType =:sectionType")
    List<DocumentSearchModel> getSearchDataList(int sectionType);

    /**
     * Moves rows between sections: every row whose sectionType equals defaultSectionType gets
     * sectionType, so setSectionType(3, 0) relabels all section-0 rows as section 3.
     */
    @Query("UPDATE documentsearchmodel SET sectionType= :sectionType WHERE sectionType= :defaultSectionType")
    void setSectionType(int sectionType, int defaultSectionType);

    @Query("DELETE FROM documentsearchmodel WHERE documentsearchmodel.docId= :id")
    void deleteDocumentModel(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DocumentSearchModel dashboardItemModel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ArrayList<DocumentSearchModel> dashboardItemModels);

    @RawQuery
    List<DocumentSearchModel> getList(SupportSQLiteQuery query);
}
