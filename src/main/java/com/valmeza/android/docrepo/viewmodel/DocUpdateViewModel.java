/*
 * Turns changes to the stored document list into a rebuilt document list and browser list for the
 * current navigation level, and delivers them to a single observer. getDocList ties this view
 * model to the DAO's live list for a lifecycle owner. Each emission starts a ViewModelWorker
 * loader. The loader reads the last navigation model and queries the DAO either directly or
 * through SortManger with saved sort criteria. It fills a WorkerData, which goes back through
 * LoaderCallbacks to the observer set by setObserver.
 */
package com.valmeza.android.docrepo.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.dao.DocumentRepoDao;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.manegers.DocumentFilter;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.manegers.SortManger;
import com.valmeza.android.docrepo.models.DocSortCriteriaModel;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocUpdateViewModel extends ViewModel implements Observer<List<DocumentModel>> {

    /**
     * Receives each rebuilt WorkerData; set it through setObserver before the live list first
     * emits, because onSuccess calls it without a null check.
     */
    private Observer<WorkerData> observer;



    /**
     * Result of one reload: the documents at the current navigation level and the browser list of
     * non-file entries plus child categories. Either list stays null if the reload stopped before
     * setting it, and the package-private setters leave filling them to the worker.
     */
    public class WorkerData{
        private List<DocumentModel> documentList = null;
        private List<BaseDocument> categoryArrayList = null;

        public List<BaseDocument> getCategoryArrayList() {
            return categoryArrayList;
        }

        public List<DocumentModel> getDocumentList() {
            return documentList;
        }

        void setCategoryArrayList(List<BaseDocument> categoryArrayList) {
            this.categoryArrayList = categoryArrayList;
        }

        void setDocumentList(List<DocumentModel> documentList) {
            this.documentList = documentList;
        }
    }



    /**
     * Removing this owner's observers first keeps repeated calls from stacking a second
     * registration, as long as the DAO hands back the same LiveData each time.
     */
    public void getDocList(LifecycleOwner owner){
        DocumentRepoDao repoDao = DRDBFactory.getInstance().getDocumentRepoDao();
        repoDao.getLiveDocumentList().removeObservers(owner);
        repoDao.getLiveDocumentList().observe(owner, this);
    }

    /**
     * The emitted list itself is not used: each emission starts a fresh reload driven by the last
     * navigation model. onFail is empty, so the observer only ever sees successful loads.
     */
    @Override
    public void onChanged(@Nullable List<DocumentModel> documentModels) {
        new ViewModelWorker(new LoaderCallbacks<WorkerData>() {
            @Override
            public void onFail(LoaderError loaderError) {

            }

            @Override
            public void onSuccess(WorkerData workerData) {
                observer.onChanged(workerData);
            }
        }).load();
    }


    private class ViewModelWorker extends BaseLoader<WorkerData>{
        private final String TAG = ViewModelWorker.class.getSimpleName();
        private WorkerData workerData;

        ViewModelWorker(LoaderCallbacks<WorkerData> callbacks) {
            super(DRContext.getAppContext(), callbacks);
        }

        /**
         * Keeps the non-file entries of docModelList. For a category level it then appends the
         * categories whose ids appear in that category's comma-separated children field; for
         * example, "3, 7,9" splits into 3, 7 and 9. The child categories are appended only when at
         * least one non-file entry was kept.
         */
        private void setBrowserList(List<DocumentModel> docModelList, DocumentNavigatorModel navigatorModel){
            List<BaseDocument> baseDocumentList = new ArrayList<>();
            if (docModelList!=null && !docModelList.isEmpty()){
                for (DocumentModel documentModel : docModelList){
                    if (!documentModel.isFile()) baseDocumentList.add(documentModel);
                }
            }
            if (navigatorModel.isCategory()) {
                DocumentCategory documentCategory = DRDBFactory.getInstance().getDocumentRepoDao().getCategoryByCatid((int)navigatorModel.getId());
                if (documentCategory!= null) {
                    List<DocumentCategory> categoryList = DRDBFactory.getInstance().getDocumentRepoDao().getCategoryListAscendingOrder(
                            Arrays.asList(documentCategory.getChildren().split("\\s*,\\s*")));
                    if (!baseDocumentList.isEmpty()) {
                        baseDocumentList.addAll(categoryList);
                    }
                }
            }
            workerData.setCategoryArrayList(baseDocumentList);
        }

        /**
         * With no last navigation model nothing is loaded and updateSuccess is never called.
         * Otherwise the GlobalData flag "D12113" chooses between a plain DAO query, by category id
         * or by parent document id, and a sorted query.
         */
        @Override
        protected void doWork() {
            workerData = new WorkerData();
            DocumentNavigatorModel navigatorModel = RSPDocument.getLastNavigationModel();
            if (navigatorModel != null) {
                List<DocumentModel> docModelList = new ArrayList<>();
                DocumentRepoDao repoDao = DRDBFactory.getInstance().getDocumentRepoDao();
                try {
                    if (!GlobalData.getInstance().getBoolean("D12113")) {
                        if (navigatorModel.isCategory())
                            docModelList = repoDao.getDocumentListByCatId(navigatorModel.getId());
                        else
                            docModelList = repoDao.getDocumentListByPdocId(navigatorModel.getId());
                    } else {
                        ArrayList<DocSortCriteriaModel> docList = null;
                        // Sort criteria come from the DocumentFilter cache under "docList" when
                        // present, or else from GlobalData deserialized as a DocSortCriteriaModel
                        // list. They are then written back to the cache, so later reloads read
                        // them from there.
                        if (DocumentFilter.Companion.getInstance().getDocSortInstance()!= null && DocumentFilter.Companion.getInstance().getDocSortInstance().containsKey("docList")){
                            docList = DocumentFilter.Companion.getInstance().getDocSortInstance().get("docList");
                        } else{
                             docList = (ArrayList<DocSortCriteriaModel>) GlobalData.getInstance().get("D12114", new TypeToken<ArrayList<DocSortCriteriaModel>>(){}.getType());
                        }
                        DocumentFilter.Companion.getInstance().getDocSortInstance().put("docList",docList);
                        SortManger sortManger=new SortManger();
                        docModelList=sortManger.getDocList(docList,navigatorModel);

                    }
                    workerData.setDocumentList(docModelList);
                    setBrowserList(docModelList, navigatorModel);
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, e);
                }finally {
                    // Runs even after a logged exception, so the observer can receive WorkerData
                    // with one or both lists still null.
                    updateSuccess(workerData);
                }
            }
        }
    }

    public DocUpdateViewModel setObserver(Observer<WorkerData> observer) {
        this.observer = observer;
        return this;
    }
}
