package com.valmeza.android.docrepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The repository database as the app gets it: DRDBFactory through DRContext's app context. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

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
        DRDBFactory db = DRDBFactory.getInstance();
        ArrayList<DocumentModel> docs = new ArrayList<>();
        docs.add(doc(1, "Plan", true));
        docs.add(doc(2, "Budget", false));
        db.getDocumentRepoDao().insertAll(docs);

        List<DocumentModel> pinned = db.getDocumentRepoDao().getPinnedDocumentList();
        assertEquals(1, pinned.size());
        assertEquals("Plan", pinned.get(0).getName());

        List<String> ids = new ArrayList<>();
        ids.add("2");
        db.getDocumentRepoDao().deleteDocList(ids);
        assertTrue(db.getDocumentRepoDao().getDocList(ids).isEmpty());
        assertEquals(1, db.getDocumentRepoDao().getDocList(java.util.Collections.singletonList("1")).size());
    }
}
