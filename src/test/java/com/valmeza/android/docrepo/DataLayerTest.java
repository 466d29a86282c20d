/*
 * Tests the document repository DAO that the DRDBFactory singleton hands out, run under
 * Robolectric. The first test inserts two documents, reads back the pinned ones, then deletes by a
 * list of id strings and checks what remains. The second test stores categories whose children are
 * comma-wrapped id lists. It checks that RSPDocument.getHierarchy picks as parent only the
 * category whose list holds the child's id as a whole entry.
 */
package com.valmeza.android.docrepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The repository database as the app gets it: DRDBFactory through DRContext's app context. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Category 7, type and size are fixed, so the rows built here differ only in id, name and pin
     * flag.
     */
    private static DocumentModel doc(long id, String name, boolean pinned) {
        DocumentModel model = new DocumentModel();
        model.setId(id);
        model.setName(name);
        model.setCatId(7);
        model.setDocType("F");
        model.setSize("2048");
        model.setHasPin(pinned);
        return model;
    }

    @Test
    public void storesAndReadsBackDocumentsAndPins() {
        // This is the singleton instance the app uses, not a database set up just for the test.
        DRDBFactory db = DRDBFactory.getInstance();
        ArrayList<DocumentModel> docs = new ArrayList<>();
        docs.add(doc(1, "Plan", true));
        docs.add(doc(2, "Budget", false));
        db.getDocumentRepoDao().insertAll(docs);

        // Only "Plan" was inserted with the pin flag set, so exactly one pinned row is expected.
        List<DocumentModel> pinned = db.getDocumentRepoDao().getPinnedDocumentList();
        assertEquals(1, pinned.size());
        assertEquals("Plan", pinned.get(0).getName());

        // The delete and lookup calls take ids as strings; "2" here is the Budget document.
        List<String> ids = new ArrayList<>();
        ids.add("2");
        db.getDocumentRepoDao().deleteDocList(ids);
        // After the delete, looking up "2" finds nothing while "1" still yields its single row, so
        // only the listed id was removed.
        assertTrue(db.getDocumentRepoDao().getDocList(ids).isEmpty());
        assertEquals(1, db.getDocumentRepoDao().getDocList(java.util.Collections.singletonList("1")).size());
    }

    private static DocumentCategory category(long id, String name, int level, String children) {
        DocumentCategory category = new DocumentCategory();
        category.setId(id);
        category.setName(name);
        category.setLvlIdx(level);
        category.setChildren(children);
        return category;
    }

    @Test
    public void aCategorysParentIsTheOneListingItsWholeId() {
        DRDBFactory db = DRDBFactory.getInstance();
        // children as the deserializer stores them, wrapped in commas
        db.getDocumentRepoDao().insert(category(1, "Sales", 0, ",21,"));
        db.getDocumentRepoDao().insert(category(3, "Policies", 0, ",2,"));
        db.getDocumentRepoDao().insert(category(2, "HR Policies", 1, null));

        ArrayList<BaseDocument> hierarchy = new ArrayList<>();
        // The list is filled starting from category 2 and should end up holding just its one
        // parent.
        RSPDocument.getHierarchy(hierarchy, db.getDocumentRepoDao().getDocumentCategoryWithCatId(2));
        assertEquals(1, hierarchy.size());
        assertEquals("Policies", hierarchy.get(0).getName());
    }
}
