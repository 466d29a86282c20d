/*
 * Loads the children of a category or document, taken either from a BaseDocument passed in or from
 * the last navigation entry kept by RSPDocument, and hands the result to the loader callbacks.
 * fetchData builds the query map from one of those two sources; with neither, the map stays empty
 * and doWork reports failure. Unless forSorting is set, it calls the document-list service and, if
 * enabled, stores the returned models in the local database. initData then turns the response into
 * either a database-backed model list or a list of child categories. With forSorting the service
 * is skipped and the model list comes from the database alone.
 */
package com.valmeza.android.docrepo.workers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.dao.DocumentRepoDao;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.manegers.DocumentFilter;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.manegers.SortManger;
import com.valmeza.android.docrepo.models.DocSortCriteriaModel;
import com.valmeza.android.docrepo.models.documentdetails.DocumentModelResponse;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.models.documents.DocumentResponse;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class DocumentListWorker extends BaseLoader<DocumentListWorker
        .DocumentListWorkerData> {
    /**
     * Null selects navigation mode. When set, its id and type decide the query, and it becomes the
     * parent of the returned child categories.
     */
    private final BaseDocument model;
    /**
     * When true, fetched models are written to the database and the navigation entry is used to
     * read them back; when false, initData ignores the navigation entry.
     */
    private final boolean enableDBTrans;
    /**
     * When true, no network request is made and the list is read straight from the database.
     */
    private final boolean forSorting;

    public DocumentListWorker(Context context, boolean enableDBTrans, boolean forSorting, LoaderCallbacks<DocumentListWorkerData> workerCallback) {
        this(context, null, enableDBTrans, forSorting, workerCallback);
    }

    public DocumentListWorker(Context context, BaseDocument baseDocument, boolean enableDBTrans, boolean forSorting, LoaderCallbacks<DocumentListWorkerData> workerCallback) {
        super(context, workerCallback);
        this.model = baseDocument;
        this.enableDBTrans = enableDBTrans;
        this.forSorting = forSorting;
    }

    /**
     * Reads the models under a navigation entry. It queries the DAO by parent document id or by
     * category id, or, when the D12113 flag is set, goes through SortManger with stored sort
     * criteria. Any exception in the sorted path falls back to the plain DAO query, and a null
     * entry yields an immutable empty list.
     */
    private List<DocumentModel> getModelListFromNavigation(DocumentNavigatorModel lastNavigationModel){
        List<DocumentModel> modelList = new ArrayList<>();
        if (lastNavigationModel != null) {
            try {
                if (!GlobalData.getInstance().getBoolean("D12113")) {
                    modelList = lastNavigationModel.isDocument() ? DRDBFactory.getInstance().
                            getDocumentRepoDao().getDocumentListByPdocId(lastNavigationModel.getId())
                            :
                            DRDBFactory.getInstance().getDocumentRepoDao().getDocumentListByCatId(lastNavigationModel.getId());

                } else {
                    // Criteria cached under "docList" in DocumentFilter take priority; otherwise
                    // they are read from GlobalData key D12114.
                    ArrayList<DocSortCriteriaModel> criteriaModels =
                            DocumentFilter.Companion.getInstance().getDocSortInstance() != null
                                    && DocumentFilter.Companion.getInstance().getDocSortInstance()
                                    .containsKey("docList") ?
                                    (ArrayList<DocSortCriteriaModel>)
                                            DocumentFilter.Companion.getInstance().
                                                    getDocSortInstance().
                                                    get("docList") :
                                    GlobalData.getInstance()
                                            .get("D12114", new TypeToken<ArrayList<DocSortCriteriaModel>>() {
                                            }.getType());

                    // Stores the chosen criteria back under "docList" so later calls reuse them.
                    // If getDocSortInstance returns null, this put throws and control moves to the
                    // catch fallback.
                    DocumentFilter.Companion.getInstance().getDocSortInstance().put("docList", criteriaModels);
                    SortManger sortManger = new SortManger();
                    modelList = sortManger.getDocList(criteriaModels, lastNavigationModel);
                }
            } catch (Exception e) {
                // Mirrors the unsorted branch, so an error while sorting still returns the
                // unsorted database list.
                modelList = lastNavigationModel.isDocument() ? DRDBFactory.getInstance().
                        getDocumentRepoDao().getDocumentListByPdocId(lastNavigationModel.getId())
                        :
                        DRDBFactory.getInstance().getDocumentRepoDao().getDocumentListByCatId(lastNavigationModel.getId());

            }
        } else {
            // Collections.emptyList is immutable, so callers must copy it before adding; the
            // forSorting path in fetchData wraps it in a new ArrayList.
            modelList = Collections.emptyList();
        }
        return modelList;
    }

    /**
     * Builds the result from a service response. A null response, or one without a document
     * response, yields data with no lists and a null response. With a navigation entry the list
     * comes from the database. Without one, the response's directory list is converted into child
     * categories of model.
     */
    private DocumentListWorkerData initData(
            DocumentModelResponse docResponse,
            DocumentNavigatorModel lastNavigationModel) {
        DocumentListWorkerData workerData = new DocumentListWorkerData();
        if (docResponse != null && docResponse.getDocumentResponse() != null) {
            workerData.setDocumentModelResponse(docResponse.getDocumentResponse());
            if (lastNavigationModel != null) {
                List<DocumentModel> modelList = getModelListFromNavigation(lastNavigationModel);
                // Null and empty lists are both turned into an immutable empty list.
                workerData.setModelList(modelList == null || modelList.isEmpty() ? Collections.emptyList() :
                        modelList);

            } else {
                RSPDocument rspDocument = new RSPDocument();
                ArrayList<BaseDocument> baseDocumentList = new ArrayList<>(rspDocument.getChildList
                        (docResponse.getDocumentResponse().getDirArrayList(), model));
                for (BaseDocument categoryModel : baseDocumentList) {

                    // For example, a model at expanded level 2 with id 40 gives each child level 3
                    // and expanded parent id 40.
                    categoryModel.setExpandedLevel(model.getExpandedLevel() + 1);
                    categoryModel.setExpandedParentId(model.getId());

                }
                workerData.setBaseDocumentList(baseDocumentList);
            }
        } else {
            workerData.setDocumentModelResponse(null);
        }
        return workerData;
    }

    /**
     * Fills the query from the explicit model. selectedLanguage is "-1," followed by the session
     * language code, so fr_FR gives "-1,fr_FR", or "-1,en_US" when no code is set. A DocumentModel
     * adds its own id as pDocId and its category as catId; any other document sends only its id as
     * catId.
     */
    private void setParam(HashMap<String, String> param) {
        String temp = !TextUtils.isEmpty(RSPSession.getInstance().getLangCode()) ? "-1," +
                RSPSession.getInstance().getLangCode() : "-1,en_US";
        param.put("selectedLanguage", temp);
        if (model instanceof DocumentModel) {
            param.put("pDocId", String.valueOf(model.getId()));
            param.put("catId", String.valueOf((((DocumentModel) model)
                    .getCatId())));
        } else {
            param.put("catId", String.valueOf(model.getId()));
        }
    }

    /**
     * Applies the same query rules as setParam, but to RSPDocument's last navigation entry, and
     * returns that entry so later steps can read its list. With no entry, the map is left empty
     * and null is returned.
     */
    private DocumentNavigatorModel setParamFromNavigation(HashMap<String, String> param){
        DocumentNavigatorModel model = RSPDocument.getLastNavigationModel();
        if (model != null) {
            String temp = !TextUtils.isEmpty(RSPSession.getInstance().getLangCode()) ? "-1," +
                    RSPSession.getInstance().getLangCode() : "-1,en_US";
            param.put("selectedLanguage", temp);
            boolean isDocument = model.isDocument();
            long id = model.getId();
            if (isDocument) {
                param.put("pDocId", String.valueOf(id));
                param.put("catId", String.valueOf(model.getCatId()));
            } else {
                param.put("catId", String.valueOf(id));
            }
            return model;
        }
        return null;
    }

    @Override
    protected void doWork() {
        // A null result means no query could be built. A request error instead returns empty data,
        // which is still reported as success.
        DocumentListWorkerData workerData = fetchData();
        if (workerData != null) {
            updateSuccess(workerData);
        } else {
            updateFailed(context.getString(R.string.ART_ERROR));
        }
    }

    DocumentListWorkerData fetchData() {
        HashMap<String, String> param = new HashMap<>();
        DocumentNavigatorModel lastNavigationModel = null;
        if (this.model != null) {
            setParam(param);
        } else {
            lastNavigationModel = setParamFromNavigation(param);
        }
        // Empty only in navigation mode without a last navigation entry, because setParam always
        // adds selectedLanguage.
        if (!param.isEmpty()) {
            // Default result kept when the request throws, so the caller gets empty data rather
            // than a failure.
            DocumentListWorkerData workerData = new DocumentListWorkerData();
            if (!forSorting) {
                DocumentRepoServices service = DRNetworkAdapter.INSTANCE.createService(context,
                        DocumentRepoServices.class);

                try {
                    Call<DocumentModelResponse> call = service.getDocumentList(RSPSession.getInstance().getDomainId()
                            , RSPSession.getInstance().getAuthToken()
                            , param);
                    // execute blocks, so fetchData must run on the worker thread.
                    DocumentModelResponse docResponse = call.execute().body();
                    if (enableDBTrans) {
                        DocumentRepoDao documentRepoDao = DRDBFactory.getInstance().getDocumentRepoDao();
                        // Models are inserted before initData runs, so the navigation path can
                        // read them back from the DAO in the same pass.
                        if (docResponse != null && docResponse.getDocumentResponse().getModels() != null &&
                                !docResponse.getDocumentResponse().getModels().isEmpty()) {
                            documentRepoDao.
                                    insertAll(docResponse.getDocumentResponse().getModels());
                        }
                        workerData = initData(docResponse, lastNavigationModel);
                    } else {
                        // Passing null forces the category branch of initData, which builds
                        // children of model from the response.
                        workerData = initData(docResponse, null);
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException(DocumentListWorker.class.getSimpleName(), e);
                }
            } else {
                workerData = new DocumentListWorkerData();
                // Re-reads the current navigation entry's list. lastNavigationModel is null when
                // model was given, and getModelListFromNavigation then returns an empty list.
                List<DocumentModel> modelList = getModelListFromNavigation(lastNavigationModel);
                workerData.setModelList(new ArrayList<>(modelList));
            }
            return workerData;
        }
        return null;
    }


    /**
     * Result holder for both modes: modelList for database-backed lists and baseDocumentList for
     * child categories. Each initData branch sets only one of the two.
     */
    public class DocumentListWorkerData {

        private DocumentResponse documentModelResponse;
        private List<BaseDocument> baseDocumentList;
        private List<DocumentModel> modelList;

        public List<BaseDocument> getBaseDocumentList() {
            return baseDocumentList;
        }

        public DocumentResponse getDocumentModelResponse() {
            return documentModelResponse;
        }

        public List<DocumentModel> getModelList() {
            // Never returns null, so callers can iterate without a check.
            return modelList == null ? new ArrayList<>(0) : modelList;
        }

        void setBaseDocumentList(List<BaseDocument> baseDocumentList) {
            this.baseDocumentList = baseDocumentList;
        }

        void setDocumentModelResponse(DocumentResponse documentResponse) {
            this.documentModelResponse = documentResponse;
        }

        void setModelList(List<DocumentModel> modelList) {
            this.modelList = modelList;
        }
    }

}
