/*
 * Rebuilds the expanded document tree that leads to a search hit. It loads the top-level
 * categories and then walks the ids in the hit's ref path. For each id found in the flattened list
 * it fetches that node's children through DocumentListWorker and splices them in right after it.
 * At the last id it locates the target entry, stores a navigator model for it and posts a
 * DocSearchListEvent with the flattened list on the default EventBus. The documents list and
 * insertedAt are shared by setUpdatePos, updateList and doWork, so each step depends on the
 * position left by the one before.
 */
package com.valmeza.android.docrepo.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.events.DocSearchListEvent;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentCategoryResponse;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.utils.DRUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DocSearchHierarchyWorker extends BaseLoader<Integer> {

    private final List<String> refIdList;
    private final DocumentSearchModel searchModel;
    private volatile ArrayList<BaseDocument> documents;
    private volatile int insertedAt =0;

    public DocSearchHierarchyWorker(Context context, DocumentSearchModel searchModel,
                                    LoaderCallbacks<Integer> callbacks) {
        super(context, callbacks);
        this.searchModel = searchModel;
        // Example: a refPath of "5/23/88" gives the ids "5", "23" and "88", visited in that order.
        refIdList = Arrays.asList(searchModel.getRefPath().split("/"));
    }

    /**
     * Prefers categories stored locally and calls the server only when none are stored. An "ER"
     * status or an empty server list falls back to the local result, and a thrown error shows a
     * toast and returns an empty list.
     */
    private List<DocumentCategory> getBaseCategoryList(){
        List<DocumentCategory> documentCategoryList = DRDBFactory.getInstance().getDocumentRepoDao()
                .getCategoryListAscendingOrder(0);
        if(documentCategoryList!=null && !documentCategoryList.isEmpty()){
            return documentCategoryList;
        }
        DocumentRepoServices service = DRNetworkAdapter.INSTANCE.createService(context,DocumentRepoServices.class);
        try{
            DocumentCategoryResponse response = service.getCategories(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken())
                    .execute().body();
            if(response!=null ){
                if("ER".equalsIgnoreCase(response.getStatus())|| response.getCategoryArrayList()==null ||response.getCategoryArrayList().isEmpty()){
                    return documentCategoryList;
                }
                return   response.getCategoryArrayList();
            }
        }catch(Exception e){
            // The loader runs on a worker thread, so the toast is shown from the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, context.getString(R.string.FETCH_CATEGORY_LIST_FAILED), Toast.LENGTH_SHORT).show());
            documentCategoryList = new ArrayList<>(0);
            RflxLoggerUtil.INSTANCE.logException(DocSearchHierarchyWorker.class.getSimpleName(), e);
        }
        return documentCategoryList;
    }

    /**
     * Looks up the path node with indexOf, using a probe document that carries only the parsed id.
     * On a hit, insertedAt points just after the node so its children land directly beneath it. On
     * a miss, insertedAt is reset to 0 and null is returned.
     */
    private BaseDocument setUpdatePos(String refId){
        BaseDocument baseDocument = new BaseDocument();
        baseDocument.setId(new DRUtils().getSafeInteger(refId, 0));
        int index = this.documents.indexOf(baseDocument);
        if (index!=-1){
            this.insertedAt = index+1;
            return this.documents.get(index);
        }else{
            this.insertedAt = 0;
            return null;
        }
    }

    /**
     * An index of -1 appends. Any other index inserts the whole collection at that position and
     * shifts the later entries down.
     */
    private void updateList(int index, Collection<? extends BaseDocument> c){
        if (index == -1) {
            documents.addAll(c);
        } else {
            documents.addAll(index, c);
        }
    }

    @Override
    protected void doWork() {
        this.documents = new ArrayList<>(0);
        List<DocumentCategory> documentCategories = getBaseCategoryList();
        this.updateList(-1,documentCategories);
        DocumentNavigatorModel documentNavigatorModel = null;
        int docId = -1;
        // Example: with base [5, 9] and path "5/23", node 5 is at index 0 and its children [23,
        // 24] go in at 1, giving [5, 23, 24, 9]. Node 23 is then found at index 1 and its children
        // go in at 2. A path id not in the list is skipped.
        for(int i=0; i<refIdList.size(); i++){
            String refId = refIdList.get(i);
            BaseDocument baseDocument  = setUpdatePos(refId);
            if (baseDocument != null) {
                DocumentListWorker.DocumentListWorkerData workerData = new DocumentListWorker(context, baseDocument,
                        true, false, null).fetchData();
                if (workerData != null) {
                    baseDocument.setExpanded(true);
                    updateList(insertedAt, workerData.getBaseDocumentList());
                }
                // At the last path id the target is the document itself for type "D" and its
                // parent document otherwise. When that id is -1, the entry matching the last path
                // id is used instead.
                if(i==refIdList.size()-1){
                   if("D".equalsIgnoreCase(searchModel.getType())) {
                       docId = searchModel.getDocId();
                   }else{
                       docId = searchModel.getParentDocId();
                   }
                   BaseDocument document = null;
                    for(BaseDocument baseDoc : this.documents){
                        if(baseDoc.getId()==docId||(docId ==-1 && baseDoc.getId()==Integer.parseInt(refId))){
                            document = baseDoc;
                            break;
                        }
                    }
                    if(document!=null){
                        if(document instanceof DocumentModel){
                             documentNavigatorModel = new DocumentNavigatorModel((DocumentModel)document);
                        }else {
                             documentNavigatorModel = new DocumentNavigatorModel((DocumentCategory) document);
                        }
                        // The navigator model for the target is persisted through the DAO before
                        // the event is posted.
                        DRDBFactory.getInstance().getDocumentRepoDao().insert(documentNavigatorModel);
                    }
                }
            }
        }
        if(documentNavigatorModel!=null){
            // The event carries the document id only for type "F"; any other type sends -1.
            if("F".equalsIgnoreCase(searchModel.getType())) {
                docId = searchModel.getDocId();
            }else{
                docId = -1;
            }
            EventBus.getDefault().post(new DocSearchListEvent(this.documents, documentNavigatorModel,docId));
        }
        // Reports 0 whether or not an event was posted, so the result reaches listeners only
        // through the event.
        updateSuccess(0);
    }
}
