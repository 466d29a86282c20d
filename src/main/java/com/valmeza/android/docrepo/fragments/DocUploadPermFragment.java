/*
 * Shows and edits the permission profiles attached to a document during upload or edit. The
 * permission list lives in the shared UploadDocumentResponse.getInstance() object, and the
 * recycler shows a copy of it. onCreate reads the setup and document models from arguments.
 * onActivityCreated waits for the last navigation model, then either builds the view (copy mode)
 * or fetches permissions with DocUploadPermWorker. onResume loads the document detail through
 * DocDetailsViewModel. Each delete, read/write change or selection refresh copies detail fields
 * into the shared response, validates it and sends it with UploadResponseWorker. In copy mode the
 * fragment observes the shared response and refetches permissions when a category or folder option
 * arrives.
 */
package com.valmeza.android.docrepo.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DocProfilePermAdapter;
import com.valmeza.android.docrepo.dataservices.DocRepoServices;
import com.valmeza.android.docrepo.jobs.DocRefreshJob;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOption;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionResponse;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.docrepo.network.ApiHelper;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.docrepo.utils.Resource;
import com.valmeza.android.docrepo.utils.ViewModelFactory;
import com.valmeza.android.docrepo.validator.UploadResponseValidator;
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel;
import com.valmeza.android.docrepo.workers.DocUploadPermWorker;
import com.valmeza.android.docrepo.workers.UploadResponseWorker;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class DocUploadPermFragment extends PagerFragment implements View.OnClickListener, Observer, DocPermSelectionBottomSheet.UpdateListInterface {

    private RSPEmptySupportRecyclerView profileRv;
    /**
     * Last profile data from DocUploadPermWorker. It decides whether the entity row shows, and it
     * is serialized into the selection sheet.
     */
    private DocPermissionResponse permissionResponse;
    private DocumentSetupModel setupModel;
    private DocumentModel documentmodel;
    /**
     * Assigned asynchronously in onActivityCreated.
     */
    public DocumentNavigatorModel docNavigatorModel;
    /**
     * Stays null until getDocument succeeds; initUploadResponse reads its setup model.
     */
    private DocumentDetailsResponse.DocumentDetail documentDetail;
    private DocDetailsViewModel docViewModel;
    /**
     * The same shared instance other screens get from UploadDocumentResponse.getInstance().
     */
    private UploadDocumentResponse documentResponse;
    private ImageView addEntity;
    private View entityll;


    /**
     * Removes the permission from the shared response first, then from the adapter's own list,
     * then re-syncs and uploads the whole response so the server gets the reduced set.
     */
    private void deletePerm(DocProfilePermAdapter adapter, DocumentPermission removedPerm, int position) {
        documentResponse.deletePermFromListMap(removedPerm);
        adapter.removePerm(removedPerm);
        adapter.notifyItemRemoved(position);
        initUploadResponse();
        uploadData();
    }

    private void fetchInitialData() {
        fetchInitialData(null, null, null);
    }

    /**
     * Null or empty params fall back to the current document's permissions (docId, catId, type
     * "document", method "getDocumentPermission"). That fallback needs documentmodel to be
     * non-null.
     */
    private void fetchInitialData(HashMap<String, String> fetchParam, String fetchType, String fetchMethod) {
        showProgress("");
        if (fetchParam == null || fetchParam.isEmpty()) {
            fetchParam = new HashMap<>(0);
            fetchParam.put("docId", String.valueOf(documentmodel.getId()));
            fetchParam.put("catId", String.valueOf(documentmodel.getCatId()));
            fetchType = "document";
            fetchMethod = "getDocumentPermission";
        }
        new DocUploadPermWorker(context, new LoaderCallbacks<DocUploadPermWorker.WorkerData>() {
            @Override
            public void onSuccess(DocUploadPermWorker.WorkerData data) {
                // The view is rebuilt only when the worker returns data.
                if (data != null) {
                    permissionResponse = data.getPermissionResponse();
                    initView();
                    stopProgress();
                }
            }

            @Override
            public void onFail(LoaderError cause) {
                // The view is still rebuilt on failure, using whatever permissionResponse held
                // before; with none loaded, the entity row is hidden.
                Toast.makeText(context, cause.getMessage(), Toast.LENGTH_SHORT).show();
                stopProgress();
                initView();
            }
        }).withFetchProfileParam(fetchType, fetchMethod, fetchParam).load();

    }

    private void getDocument() {
        docViewModel.getDocument(getDocumentParamMap()).observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Resource<DocumentDetailsResponse.DocumentDetail>>() {
            @Override
            public void onChanged(@Nullable Resource<DocumentDetailsResponse.DocumentDetail> resource) {
                // LOADING shows the dialog, SUCCESS stores the detail for later syncs, and ERROR
                // shows the server message or falls back to ART_ERROR.
                switch (resource.getStatus()) {
                    case LOADING:
                        RSPProgressDialog.INSTANCE.show(context);
                        break;
                    case SUCCESS:
                        documentDetail = resource.getData();
                        RSPProgressDialog.INSTANCE.stop(context);
                        break;
                    case ERROR:
                        RSPProgressDialog.INSTANCE.stop(context);
                        String messageId = !TextUtils.isEmpty(resource.getMessage()) ? resource.getMessage() : getString(R.string.ART_ERROR);
                        showMessage(messageId);
                        break;
                }
            }
        });
    }

    private HashMap<String, String> getDocumentParamMap() {
        // Besides the ids, the request carries the document's access key.
        HashMap<String, String> paramMap = new HashMap<>(0);
        paramMap.put("catId", String.valueOf(documentmodel.getCatId()));
        paramMap.put("docId", String.valueOf(documentmodel.getId()));
        paramMap.put("docAccessKey", documentmodel.getDocAccessKey());
        return paramMap;
    }

    public static DocUploadPermFragment getInstance(String tittle, DocumentSetupModel setupModel, DocumentModel documentModel) {
        DocUploadPermFragment fragment = new DocUploadPermFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SETUP_MODEL", setupModel);
        bundle.putSerializable("DOCUMENT_MODEL", documentModel);
        fragment.setArguments(bundle);
        // Only the title is set; unlike the holder page, no icon is given.
        fragment.setTitle(tittle);
        return fragment;
    }

    /**
     * Copies name, language, description, icon and expiry from the loaded detail and marks the response as
     * an edit. Any exception, such as the detail not being loaded yet, is logged. Fields set
     * before it stay set.
     */
    private void initUploadResponse() {
        try {
            documentResponse.setFileName(documentDetail.getSetupModel().getName());
            documentResponse.setLanguageConfig(documentDetail.getSetupModel().getDocLangCode());
            documentResponse.setFileDesc(documentDetail.getSetupModel().getDesc());
            documentResponse.setIconPath(documentDetail.getSetupModel().getIconPath());
            documentResponse.setExpiryDate(documentDetail.getSetupModel().getFormattedExpiryDate());
            documentResponse.setForEdit(true);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException("DocUploadPermFragment", ex);
        }
    }

    private void initView() {
        // Visible only when the profile map has entries; a response with an empty map, or no
        // response, gives GONE.
        entityll.setVisibility(permissionResponse != null
                && permissionResponse.docPermissionProfiles != null
                && !permissionResponse.docPermissionProfiles
                .getHashMap().isEmpty() ? View.VISIBLE : View.GONE);
        setProfilePermRecycler();
    }

    private void initViewModel() {
        DocRepoServices api = DRNetworkAdapter.INSTANCE.createService(context, DocRepoServices.class);
        // A new view model is built on each onCreate by calling the factory directly.
        docViewModel = new ViewModelFactory(new ApiHelper(api)).create(DocDetailsViewModel.class);
    }

    private boolean isResponseValid() {
        // The validator returns a message text; an empty result means the response may be
        // uploaded.
        String msgId = new UploadResponseValidator(context).validateResponse(documentResponse);
        if (!TextUtils.isEmpty(msgId)) {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void setProfilePermRecycler() {
        // A fresh list copied from the shared array, so the adapter and the shared response hold
        // separate lists and deletePerm must update both.
        ArrayList<DocumentPermission> docPermList = new ArrayList<>(0);
        if (documentResponse.getPermArray() != null && !documentResponse.getPermArray().isEmpty()) {
            docPermList.addAll(documentResponse.getPermArray());
        }
        DocProfilePermAdapter adapter = new DocProfilePermAdapter(context, docPermList, new DocProfilePermAdapter.OnItemClickListener() {
            @Override
            public void onItemDelete(DocProfilePermAdapter adapter, DocumentPermission removedPerm, int position) {
                // Deletes are ignored while the shared list is empty.
                if (documentResponse.getPermArray() != null && !documentResponse.getPermArray().isEmpty()) {
                    // A confirmation dialog appears only for a non-file document that has children
                    // and a setup model; every other case deletes at once.
                    if (setupModel != null && documentmodel != null && !documentmodel.isFile() && documentmodel.hasChild()) {
                        String dialogTitle = getString(R.string.DOC_PERM_DEL_MESSAGE);
                        DialogUtils.INSTANCE.showDialogWithHandler(context, getString(R.string.DELETE), dialogTitle, getString(R.string.DELETE), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePerm(adapter, removedPerm, position);
                            }

                        }, null, true);
                    } else {
                        deletePerm(adapter, removedPerm, position);
                    }
                }
            }

            @Override
            public void onPermissionClicked(DocViewPermission permission, int position, String permJson, PermOptionsDialogFragment.NotifyingInterface mChangeEventInterface) {
                // The change interface is handed to the options dialog, which reports edits back
                // through it.
                PermOptionsDialogFragment dialogFragment = PermOptionsDialogFragment.newInstance(context, permission, position, permJson, mChangeEventInterface, false);
                dialogFragment.show(requireActivity().getSupportFragmentManager(), "");
            }

            @Override
            public void onReadWritePermission() {
                initUploadResponse();
                uploadData();
            }

        });

        profileRv.setAdapter(adapter);
    }

    private void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void showPermissionSelection() {
        // Org level 0 may only be picked when no existing permission already uses it
        boolean isOrgLvl0Allowed = true;

        // For example, permissions with org levels "2" and "0" turn the flag false at the second
        // entry, and the loop stops there.
        if (documentResponse.getPermArray() != null && !documentResponse.getPermArray().isEmpty()) {
            for (DocumentPermission perm : documentResponse.getPermArray()) {
                if ("0".equalsIgnoreCase(perm.getOrgLvl())) {
                    isOrgLvl0Allowed = false;
                    break;
                }
            }
        }
        // The profiles are handed to the sheet as JSON built with the app's Gson setup.
        String tempObjStr = new DRGsonFactory(context).getGSONParser().create().toJson(permissionResponse);
        // -1 is sent when no document model was passed in.
        int docId = -1;
        if (documentmodel != null) docId = (int) documentmodel.getId();
        // This fragment is passed as the UpdateListInterface, so the sheet calls refreshList after
        // a selection.
        DocPermSelectionBottomSheet.newInstance(context, false, tempObjStr,
                docId, this,
                isOrgLvl0Allowed).show(requireActivity().getSupportFragmentManager(), "");
    }

    /**
     * On a validation failure the toast from isResponseValid is the only feedback and nothing is
     * sent. On success a document refresh job starts and the server message is shown.
     */
    private void uploadData() {
        if (isResponseValid()) {
            RSPProgressDialog.INSTANCE.show(context);
            new UploadResponseWorker(
                    context, documentResponse, documentDetail,
                    true, new LoaderCallbacks<String>() {
                @Override
                public void onSuccess(String msg) {
                    RSPProgressDialog.INSTANCE.stop(context);
                    DocRefreshJob.StartRefresh(true);
                    showMessage(msg);
                }

                @Override
                public void onFail(LoaderError cause) {
                    RSPProgressDialog.INSTANCE.stop(context);
                    String msgId = !TextUtils.isEmpty(cause.getMessage()) ? cause.getMessage() : getString(R.string.ART_ERROR);
                    showMessage(msgId);
                }
            }).load();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The choice between copy mode and fetching happens only inside this callback, after the
        // navigation model arrives.
        RSPDocument.getLastNavigationModel(new RSPDocument.CallBack<DocumentNavigatorModel>() {
            @Override
            public void onResult(DocumentNavigatorModel model) {
                docNavigatorModel = model;
                // Copy mode fetches nothing here; permissions load later when update receives an
                // option.
                if (documentmodel != null && documentmodel.isForCopy()) {
                    initView();
                } else
                    fetchInitialData();
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1111 with RESULT_OK rebuilds the list from the shared response.
            if (requestCode == 1111)
                setProfilePermRecycler();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add icon and the entity row both open the same selection sheet.
        if (id == R.id.addEntity || id == R.id.entity_ll) {
            showPermissionSelection();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each model is taken only when its key exists with a non-null value; otherwise the field
        // stays null.
        if (getArguments() != null && getArguments().containsKey("SETUP_MODEL") && getArguments().getSerializable("SETUP_MODEL") != null)
            setupModel = (DocumentSetupModel) getArguments().getSerializable("SETUP_MODEL");
        if (getArguments() != null && getArguments().containsKey("DOCUMENT_MODEL") && getArguments().getSerializable("DOCUMENT_MODEL") != null)
            documentmodel = (DocumentModel) getArguments().getSerializable("DOCUMENT_MODEL");
        // A shared object, so permission edits made here are seen by the other screens that use
        // it.
        documentResponse = UploadDocumentResponse.getInstance();
        // The fragment observes only in copy mode. onDestroy removes the observer regardless,
        // which java.util.Observable tolerates.
        if (documentmodel != null && documentmodel.isForCopy()) {
            documentResponse.addObserver(this);
        }
        initViewModel();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = addIntoMainView(inflater, container, inflater.inflate(R.layout.fragment_doc_upload_perm, container, false));

        addEntity = view.findViewById(R.id.addEntity);
        entityll = view.findViewById(R.id.entity_ll);
        addEntity.setOnClickListener(this);
        entityll.setOnClickListener(this);

        profileRv = view.findViewById(R.id.profileRv);
        profileRv.setEmptyView(view.findViewById(R.id.emptyView));

        return view;
    }

    @Override
    public void onDestroy() {
        if (documentResponse != null) {
            documentResponse.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the detail is loaded, a resume just re-syncs it; otherwise it is requested.
        if (documentDetail != null) {
            initUploadResponse();
        } else
            getDocument();
    }

    @Override
    public void refreshList() {
        initUploadResponse();
        uploadData();
        setProfilePermRecycler();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            String fetchType, fetchMethod;
            HashMap<String, String> fetchParam = new HashMap<>(0);
            if (arg instanceof CategoryOption) {
                CategoryOption option = (CategoryOption) arg;
                fetchParam.put("treeId", String.valueOf(option.getTreeId()));
                fetchParam.put("lvlIdx", String.valueOf(option.getLvlIdx()));
                fetchParam.put("catId", String.valueOf(option.getId()));
                fetchType = "category";
                fetchMethod = "retrievePermission";
                documentResponse.setPermArray(new ArrayList<DocumentPermission>(0));
            } else if (arg instanceof FolderOption) {
                FolderOption option = (FolderOption) arg;
                fetchParam.put("docId", String.valueOf(option.getId()));
                fetchParam.put("catId", String.valueOf(option.getCatId()));
                fetchType = "document";
                fetchMethod = "getDocumentPermission";
                documentResponse.setPermArray(new ArrayList<DocumentPermission>(0));
            } else return;
            fetchInitialData(fetchParam, fetchType, fetchMethod);
        }
    }
}
