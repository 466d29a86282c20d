/*
 * Builds the ancestor chain of RSPDocument's last navigation entry and can also load one document
 * from the database by id. The chain is reversed so that the entry it starts from ends up last.
 * Success is always reported; the data is empty when there is no entry and partly filled when an
 * error occurs.
 */
package com.valmeza.android.docrepo.workers;

import android.content.Context;

import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentNavigationWorker extends BaseLoader<DocumentNavigationWorker.WorkerData> {
    /**
     * -1 means no document needs loading.
     */
    private int displayDocId;

    public DocumentNavigationWorker(Context context, int clickedModelId, LoaderCallbacks<WorkerData> workerCallback) {
        super(context, workerCallback);
        this.displayDocId = clickedModelId;
    }

    @Override
    protected void doWork() {
        WorkerData data = new WorkerData();
        ArrayList<BaseDocument> list = new ArrayList<>(0);
        DocumentNavigatorModel navigatorModel = RSPDocument.getLastNavigationModel();
        if (navigatorModel != null) {
            try {
                // The entry's document or category is added first, and RSPDocument.getHierarchy
                // extends the list from it; reversing then moves this starting entry to the end.
                BaseDocument doc = navigatorModel.isDocument() ? navigatorModel.getDocument() : navigatorModel
                        .getCategory();
                list.add(doc);
                RSPDocument.getHierarchy(list, doc);
                Collections.reverse(list);
                data.documentList = list;
                if (displayDocId != -1) {
                    DocumentModel model =
                            DRDBFactory.getInstance().getDocumentRepoDao()
                                    .getDocumentModelById(displayDocId);
                    data.model = model;
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("DocNavigationWorker", e);
            } finally {
                // Reported from finally so the callback fires even after an exception, carrying
                // whatever fields were set.
                updateSuccess(data);
            }
        } else {
            updateSuccess(data);
        }
    }

    public class WorkerData {

        List<BaseDocument> documentList;
        DocumentModel model;

        public List<BaseDocument> getDocumentList() {
            // Replaced on first read with an empty list, so callers never get null, for example
            // when no navigation entry existed.
            if (documentList == null) documentList = new ArrayList<>(0);
            return documentList;
        }

        public DocumentModel getModel() {
            return model;
        }
    }
}
