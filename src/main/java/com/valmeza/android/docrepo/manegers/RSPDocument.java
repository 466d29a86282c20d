/*
 * Helpers over DocumentRepoDao for walking the stored document tree. getHierarchy appends a
 * document's ancestors to a caller-supplied list, nearest first, recursing until it reaches a
 * top-level category or a missing row. getLastNavigationModel reads the saved navigation model,
 * either on the caller's thread or inside a WorkerTask that hands the result to a callback.
 * getCategoryAttribute and getChildList read a category's attributes and build a child list of
 * documents followed by subcategories.
 */
package com.valmeza.android.docrepo.manegers;

import com.valmeza.android.docrepo.dao.DocumentRepoDao;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.models.categorysetup.DocAttributes;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.ExecutorTask;
import com.valmeza.android.utils.threading.WorkerTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class RSPDocument {

    /**
     * A pdocId of -1 means the parent is the category with the document's catId. Example: doc 5
     * has pdocId 3, and doc 3 has pdocId -1 and catId 7, so the list gets doc 3, then category 7,
     * and the walk goes on through parent categories. The method is synchronized on the class; the
     * recursive call re-enters the lock it already holds.
     */
    public static synchronized void getHierarchy(ArrayList<BaseDocument> baseDocumentList, BaseDocument document) {
        DocumentRepoDao dao = DRDBFactory.getInstance().getDocumentRepoDao();
        BaseDocument hierarchyDoc = null;
        if (document instanceof DocumentModel) {
            if (((DocumentModel) document).getPdocId() == -1) {
                hierarchyDoc = dao.getDocumentCategoryWithCatId(((DocumentModel) document).getCatId());
                if (hierarchyDoc == null) return;
                baseDocumentList.add(hierarchyDoc);
            } else {
                hierarchyDoc = dao.getDocumentModel(((DocumentModel) document).getPdocId());
                if (hierarchyDoc == null) return;
                baseDocumentList.add(hierarchyDoc);
                if (((DocumentModel) hierarchyDoc).getPdocId() == -1) {
                    hierarchyDoc = dao.getDocumentCategoryWithCatId(((DocumentModel) hierarchyDoc).getCatId());
                    if (hierarchyDoc == null) return;
                    baseDocumentList.add(hierarchyDoc);
                }
            }
        } else if (document instanceof DocumentCategory) {
            // A level-0 category is the top of the tree, so the walk ends there.
            if (((DocumentCategory) document).getLvlIdx() == 0) return;
            // The parent is matched with a LIKE pattern on the comma-wrapped children, e.g. id 12
            // gives "%,12,%".
            hierarchyDoc = dao.getDocumentCategory("%," + String.valueOf(document.getId()) + ",%");
            if (hierarchyDoc == null) return;
            baseDocumentList.add(hierarchyDoc);
        } else {
            return;
        }
        // Recursion ends on a null lookup, a level-0 category, or an object that is neither a
        // document nor a category.
        getHierarchy(baseDocumentList, hierarchyDoc);
    }

    /**
     * Runs the database read on the caller's thread.
     */
    public static synchronized DocumentNavigatorModel getLastNavigationModel() {
        return DRDBFactory.getInstance().getDocumentRepoDao().getNavigationModel();
    }

    /**
     * Does the same read inside a WorkerTask and passes the result, which may be null, to callBack
     * through postOnUiThread.
     */
    public static void getLastNavigationModel(final CallBack callBack) {
        WorkerTask.getTaskWorker().execute(new ExecutorTask<DocumentNavigatorModel, Void>(null, true) {
            @Override
            protected DocumentNavigatorModel doWork(Void params) {
                return DRDBFactory.getInstance().getDocumentRepoDao().getNavigationModel();
            }

            @Override
            protected void postOnUiThread(Void params, DocumentNavigatorModel result) {
                callBack.onResult(result);
            }
        });
    }

    public interface CallBack<T> {
        void onResult(T result);
    }

    /**
     * Returns null when no category has that id.
     */
    public DocAttributes getCategoryAttribute(int catId) {
        DocumentCategory category = DRDBFactory.getInstance().getDocumentRepoDao().getCategoryByCatid(catId);
        if (category != null) {
            return category.getAttributes();
        }
        return null;
    }

    /**
     * Documents matching docIdList come first. For a category, its children string is split on
     * commas with any surrounding spaces, so "4, 9,12" becomes 4, 9 and 12, and those categories
     * are appended in ascending order. A failure in the category step is logged, and the document
     * part is still returned.
     */
    public ArrayList<BaseDocument> getChildList(ArrayList<Integer> docIdList, BaseDocument currentDocument) {
        DocumentRepoDao dao = DRDBFactory.getInstance().getDocumentRepoDao();
        ArrayList<BaseDocument> childList = new ArrayList<>();
        List<DocumentModel> documentModelList = dao.getDocumentList(docIdList);
        if (documentModelList != null && !documentModelList.isEmpty())
            childList.addAll(new ArrayList<>(documentModelList));
        if (currentDocument instanceof DocumentCategory) {
            try {
                List<DocumentCategory> categoryList = dao.getCategoryListAscendingOrder(
                        Arrays.asList(((DocumentCategory) currentDocument).getChildren().split("\\s*,\\s*")));
                if (categoryList != null && !categoryList.isEmpty())
                    childList.addAll(new ArrayList<>(categoryList));
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(RSPDocument.class.getSimpleName(), e);
            }
        }
        return childList;
    }
}
