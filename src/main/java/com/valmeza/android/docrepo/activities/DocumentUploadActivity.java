/*
 * Hosts the add, edit, copy and new-version screen for a repository document, and picks the mode
 * from which intent extras are present. onCreate reads the flags and any stored DocumentModel.
 * onResume either fetches the server detail, for edit or new version when no detail is held yet,
 * or goes straight to initLayout. initLayout waits for the last navigation model, builds one
 * UploadDocumentResponse from the detail or from defaults, and then builds the tab pager. The save
 * button validates that response and hands it to UploadResponseWorker; on success it starts a
 * document refresh and closes the screen.
 */
package com.valmeza.android.docrepo.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DocumentPagerAdapter;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.fragments.DocUploadPermFragment;
import com.valmeza.android.docrepo.fragments.DocumentUploadFragment;
import com.valmeza.android.docrepo.jobs.DocRefreshJob;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.docrepo.validator.UploadResponseValidator;
import com.valmeza.android.docrepo.workers.UploadResponseWorker;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    This Activity is used for uploading new documents. If user wants to upload a new version of
    a document, then flag mentioned below will be used : forNewVersion.
    DocumentModel : loaded from the DOCUMENT_ID intent extra when it is present.
*/
public class DocumentUploadActivity extends DRBaseActivity implements View.OnClickListener {
    public static final String TAG = "DocumentUploadActivity";

    public static final int REQUEST_PROFILE_PREM = 1111;

    public static final int REQUEST_FILE_DOC = 2222;
    public static final int REQUEST_FILE_ICON = 3333;
    public static final int REQUEST_FILE_LANG = 4444;
    public static final int REQUEST_CATEGORY_OPTION = 5555;
    public static final int REQUEST_FOLDER_OPTION = 6666;


    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Local document named by the DOCUMENT_ID extra; it stays null when that extra is absent or
     * the lookup finds nothing. It supplies the document id, the copy name and description, and
     * the document passed to both tab fragments.
     */
    private DocumentModel documentModel;
    /**
     * Server detail for edit and new-version modes, set by getDocument and kept across recreation
     * through the saved state. When it is non-null, initLayout prefills from it and onResume no
     * longer fetches it.
     */
    private DocumentDetailsResponse.DocumentDetail documentDetail;
    /**
     * Upload form state built by initLayout. Once it is non-null, later initLayout calls without
     * force return early, so returning to this screen keeps what the user entered. It is not
     * saved, so recreation builds it again.
     */
    private UploadDocumentResponse documentResponse;
    private boolean forEdit, forNewVersion, forCopy;   // for target-flag details

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_upload);

        View clearButton = findViewById(R.id.clearButton);
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }

        View uploadButton = findViewById(R.id.saveButton);
        if (uploadButton != null) {
            uploadButton.setOnClickListener(this);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Each mode is chosen by the presence of its extra alone; the value is never read, so an
        // extra holding false still turns the mode on.
        forEdit = getIntent().hasExtra("forEdit");
        forNewVersion = getIntent().hasExtra("forNewVersion");
        forCopy = getIntent().hasExtra("forCopy");

        if (getIntent().hasExtra("DOCUMENT_ID")) {
            // The -1 default applies only when the extra holds no long; the lookup may return
            // null, which the next line checks.
            long docId = getIntent().getLongExtra("DOCUMENT_ID", -1);
            documentModel = DRDBFactory.getInstance().getDocumentRepoDao().getDocumentModel(docId);
            if(documentModel!=null) {
                // The copy flag is stored on the model so initLayout can copy its name and
                // description into a new response.
                documentModel.setForCopy(forCopy);
            }
        }
        // Runs after the flags are read because the title is chosen from them.
        initToolbar();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.saveButton) {
            uploadData();
        } else if (viewId == R.id.clearButton) {
            // Clear forces a rebuild, replacing the current response and everything entered with
            // freshly initialised values.
            initLayout(true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the detail put in onSaveInstanceState; this runs before onResume, so the fetch
        // is skipped after recreation.
        Serializable serializable = savedInstanceState.getSerializable("documentDetail");
        if (serializable != null) {
            documentDetail = (DocumentDetailsResponse.DocumentDetail) serializable;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // && binds tighter than ||, so plain add and copy lay out at once, while edit and new
        // version lay out only once the detail is known and otherwise fetch it first. Example:
        // forEdit true and documentDetail null gives false || false, so getDocument runs.
        if (!forNewVersion && !forEdit || documentDetail != null) {
            initLayout();
        } else {
            getDocument();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("documentDetail", documentDetail);
    }

    private void getDocument() {
        RSPProgressDialog.INSTANCE.show(this);
        DocumentRepoServices documentRepoServices = DRNetworkAdapter.INSTANCE.createService(this, DocumentRepoServices.class);
        // The request parameters come from the caller as a serialised map, which is passed to the
        // service as it is.
        HashMap paramMap = (HashMap) getIntent().getSerializableExtra("paramMap");

        Call<DocumentDetailsResponse> getDocumentCall = documentRepoServices.getDocument(
                RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getAuthToken(),
                paramMap);

        getDocumentCall.enqueue(new Callback<DocumentDetailsResponse>() {
            @Override
            public void onResponse(Call<DocumentDetailsResponse> call, Response<DocumentDetailsResponse> response) {
                DocumentDetailsResponse documentDetailsResponse = response.body();

                // A body without a detail or without its setup model counts as a failure, because
                // initLayout reads the setup model without a check; the dialog is stopped and
                // nothing is laid out.
                if (documentDetailsResponse == null || documentDetailsResponse.getResponse() == null
                        || documentDetailsResponse.getResponse().getSetupModel() == null) {
                    RSPProgressDialog.INSTANCE.stop(DocumentUploadActivity.this);
                    Toast.makeText(DocumentUploadActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The detail is stored before initLayout so the layout takes the prefill branch.
                documentDetail = documentDetailsResponse.getResponse();
                RSPProgressDialog.INSTANCE.stop(DocumentUploadActivity.this);
                initLayout();
            }

            @Override
            public void onFailure(Call<DocumentDetailsResponse> call, Throwable t) {
                // A transport failure ends the same way as an empty body, and the exception is
                // also logged.
                RSPProgressDialog.INSTANCE.stop(DocumentUploadActivity.this);
                Toast.makeText(DocumentUploadActivity.this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
            }
        });
    }

    private void initLayout() {
        initLayout(false);
    }

    private void initLayout(boolean isForceInit) {
        // Without force, an existing response is kept so that resuming after a child screen does
        // not wipe the entered data.
        if (!isForceInit && documentResponse != null) {
            return;
        }

        RSPProgressDialog.INSTANCE.show(this);

        RSPDocument.getLastNavigationModel(new RSPDocument.CallBack<DocumentNavigatorModel>() {
            @Override
            public void onResult(DocumentNavigatorModel navigatorModel) {
                // With no navigation model nothing is built; the dialog closes and the screen
                // stays without tabs.
                if (navigatorModel == null) {
                    RSPProgressDialog.INSTANCE.stop(DocumentUploadActivity.this);
                    return;
                }

                if (documentDetail != null) {
                    // Edit and new-version path: the type and all text fields come from the server
                    // setup model, and the expiry uses its formatted date.
                    documentResponse = UploadDocumentResponse.createInstance(
                            navigatorModel.getName(),
                            documentDetail.getSetupModel().getType(),
                            forEdit, forNewVersion
                    );
                    documentResponse.setFileName(documentDetail.getSetupModel().getName());
                    documentResponse.setFileDesc(documentDetail.getSetupModel().getDesc());
                    documentResponse.setLanguageConfig(documentDetail.getSetupModel().getDocLangCode());
                    documentResponse.setExpiryDate(documentDetail.getSetupModel().getFormattedExpiryDate());

                    if (documentDetail.getPermissionHashMap() != null &&
                            !documentDetail.getPermissionHashMap().isEmpty()) {

                        // Each server permission gets its view permission as the assigned one.
                        // Null entries are skipped, and the map's iteration order decides the list
                        // order.
                        ArrayList<DocumentPermission> permArray = new ArrayList<>(0);
                        for (String groupCode : documentDetail.getPermissionHashMap().keySet()) {
                            DocumentPermission perm = documentDetail.getPermissionHashMap().get(groupCode);
                            if (perm != null) {
                                perm.setAssignedPermission(perm.getViewPermission());
                                permArray.add(perm);
                            }
                        }
                        documentResponse.setPermArray(permArray);
                    }

                } else {
                    // Add and copy path: a new response of type F with the session language and
                    // the manager's default expiry. A failure while reading the expiry is logged
                    // and leaves the expiry unset.
                    documentResponse = UploadDocumentResponse.createInstance(
                            navigatorModel.getName(),
                            "F",
                            forEdit, forNewVersion
                    );
                    documentResponse.setLanguageConfig(RSPSession.getInstance().getLangCode());
                    try {
                        documentResponse.setExpiryDate(DocumentRepositoryManager.getInstance().getExpiryDate());
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(TAG, e);
                    }

                    // For a copy, the source document's name and description prefill the new one.
                    if (documentModel != null && documentModel.isForCopy()) {
                        documentResponse.setForCopy(true);
                        documentResponse.setFileName(documentModel.getName());
                        documentResponse.setFileDesc(documentModel.getDescription());
                    }
                }

                // Applied on both paths, so edits and copies carry the local document id whenever
                // one was found.
                if (documentModel != null) {
                    documentResponse.setDocId(documentModel.getId());
                }

                // Expiry is offered only when the configured value is above zero; 0 or a negative
                // value turns it off.
                documentResponse.setExpiryEnable(DocumentRepositoryManager.getInstance().getExpiryValue() > 0);
                initTabBar();
                RSPProgressDialog.INSTANCE.stop(DocumentUploadActivity.this);
            }
        });
    }

    /**
     * Builds the pager from a Details page and, except for new versions, a Permission page;
     * badgeIndexArrIds collects the page indexes to mark.
     */
    private void initTabBar() {
        ArrayList<PagerFragment> fragmentArrayList = new ArrayList<>(0);
        ArrayList<Integer> badgeIndexArrIds = new ArrayList<>(0);
        fragmentArrayList.add(DocumentUploadFragment.getInstance(getString(R.string.DETAILS), documentModel));

        if (!forNewVersion) {
            fragmentArrayList.add(DocUploadPermFragment.getInstance(getString(R.string.PERMISSION),
                    (documentDetail != null) ? documentDetail.getSetupModel() : null, documentModel));
            tabLayout.setVisibility(View.VISIBLE);

            // The index is size - 1, taken right after the add, so it is 1, the Permission page.
            if (documentDetail != null && documentDetail.getSetupModel() != null
                    && "D".equalsIgnoreCase(documentDetail.getSetupModel().getStatus())) {
                //setting badge to permission tab for Document in Draft status
                badgeIndexArrIds.add(fragmentArrayList.size() - 1);
            }
        }

        DocumentPagerAdapter documentPagerAdapter = new DocumentPagerAdapter(fragmentArrayList, getSupportFragmentManager());
        viewPager.setAdapter(documentPagerAdapter);
        documentPagerAdapter.setAssociativeTabLayout(tabLayout);

        // The limit equals the page count, 1 or 2, so every page stays alive while the user
        // switches tabs and none loses its inputs.
        viewPager.setOffscreenPageLimit(fragmentArrayList.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setScrollPosition(0, 0, true);

        try {
            // Any failure here, including a null adapter caught by requireNonNull, is logged and
            // tab setup carries on.
            Objects.requireNonNull(viewPager.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }

        // Custom tab views are set after setupWithViewPager, which creates the tabs; before that
        // call there would be no tabs to set them on.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(documentPagerAdapter.getTabView(this, i, true));
            }
        }

        // Badges are applied last, after the custom tab views are in place.
        documentPagerAdapter.updateBadgeView(badgeIndexArrIds);

    }

    private void initToolbar() {
        Toolbar uploadToolbar = (Toolbar) findViewById(R.id.toolbar);
        uploadToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(uploadToolbar);

        // Copy takes precedence over edit, and edit over new version; with no flag the title is
        // the add title. Example: forCopy and forEdit both set gives the copy title.
        setTitle(getString(forCopy ? R.string.COPY :
                forEdit ? R.string.EDIT_DOC :
                        forNewVersion ? R.string.NEW_VERSION :
                                R.string.ADD_DOC));
    }

    private boolean isResponseValid() {
        // The validator returns an error text. An empty or null text means valid; any other text
        // is shown as a toast and blocks the upload.
        String errorResponse = new UploadResponseValidator(this).validateResponse(documentResponse);
        if (!TextUtils.isEmpty(errorResponse)) {
            Toast.makeText(this, errorResponse, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void uploadData() {
        if (isResponseValid()) {
            RSPProgressDialog.INSTANCE.show(this);
            // The fourth argument marks an update of an existing document: true for edit and new
            // version, false for add and copy.
            BaseLoader<String> task = new UploadResponseWorker(this, documentResponse, documentDetail,
                    forEdit || forNewVersion, new LoaderCallbacks<String>() {
                @Override
                public void onFail(LoaderError error) {
                    RSPProgressDialog.INSTANCE.stop(DocumentUploadActivity.this);
                    // Shows the worker's message when it has one, otherwise the generic error
                    // text; the screen stays open so the user can save again.
                    String message = !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : getString(R.string.ART_ERROR);
                    showMessage(message);
                }

                @Override
                public void onSuccess(String resultData) {
                    RSPProgressDialog.INSTANCE.stop(DocumentUploadActivity.this);
                    // Starts a document refresh, shows the worker's result text and only then
                    // closes the screen.
                    DocRefreshJob.StartRefresh(true);
                    showMessage(resultData);
                    finish();
                }
            });
            task.load();
        }
    }
}
