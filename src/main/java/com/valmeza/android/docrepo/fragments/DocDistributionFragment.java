/*
 * Shows one document's distribution entries in a list and lets the user add, edit or delete them.
 * The document model arrives as a serialized argument and the view model is built in onCreate.
 * Once the activity exists, retrieveDistribution loads the entries and execution levels, and its
 * observer refills exelLvl and rebuilds the adapter. Add and row clicks run
 * fetchDistributionWorker on the current list and then open DistributionActivity, while edit opens
 * it directly; a RESULT_OK return from any of these reloads the list. Deletes go through
 * updateDistribution and remove the row locally on success, and when the model hasChild, add and
 * delete first ask for confirmation.
 */
package com.valmeza.android.docrepo.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DocDistributionAdapter;
import com.valmeza.android.docrepo.adapters.OnItemDeleteListener;
import com.valmeza.android.docrepo.dataservices.DistributionServices;
import com.valmeza.android.docrepo.distribution.activities.DistributionActivity;
import com.valmeza.android.docrepo.models.DocDistribution;
import com.valmeza.android.docrepo.models.DocDistributionServerResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.network.DistributionApiHelper;
import com.valmeza.android.docrepo.utils.DistributionVMFactory;
import com.valmeza.android.docrepo.utils.Resource;
import com.valmeza.android.docrepo.viewmodel.DistributionViewModel;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as click listener for the two add controls, as delete listener and as edit/row-click
 * listener for the adapter.
 */
public class DocDistributionFragment extends PagerFragment implements View.OnClickListener, OnItemDeleteListener<DocDistribution>, DocDistributionAdapter.ItemClickListener {

    private RSPTextView addTextView;
    private RSPImageView addBtn;
    private RSPEmptySupportRecyclerView recyclerView;
    private DocumentSetupModel documentSetupModel;
    /**
     * One request code for every DistributionActivity launch, so add, row-click and edit results
     * all lead to the same reload.
     */
    private static final int START_DISTRIBUTION = 555;
    private DistributionViewModel distributionViewModel;
    /**
     * Execution levels from the last successful load; the same list object is cleared and
     * refilled, then passed as EXE_LVL_LIST.
     */
    private ArrayList<Integer> exelLvl = new ArrayList<>(0);
    /**
     * Rows the adapter shows; stays null until the first SUCCESS or ERROR result reaches
     * initRecyclerView.
     */
    private List<DocDistribution> distributionList;

    /**
     * Stores the model under "model" and the view type under "viewType"; only "model" is read back
     * in onCreate.
     */
    public static DocDistributionFragment getInstance(String title, int viewType, DocumentSetupModel model) {
        DocDistributionFragment fragment = new DocDistributionFragment();
        fragment.setTitle(title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments documentSetupModel stays null, and onClick and onDelete then act
        // without a confirmation dialog.
        if (getArguments() != null) {
            documentSetupModel = (DocumentSetupModel) getArguments().getSerializable("model");
        }
        // Built here, before any view exists, because retrieveDistribution in onActivityCreated
        // needs it.
        setupViewModel();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(com.valmeza.android.docrepo.R.layout.fragment_doc_distribution, container, false);
        // Views are looked up in the view addIntoMainView returns, not in mainView directly.
        View view = addIntoMainView(inflater, container, mainView);
        addTextView = view.findViewById(com.valmeza.android.docrepo.R.id.addTextView);
        addTextView.setOnClickListener(this);
        addBtn = view.findViewById(com.valmeza.android.docrepo.R.id.addButton);
        addBtn.setOnClickListener(this);
        recyclerView = view.findViewById(com.valmeza.android.docrepo.R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemDivider(context, com.valmeza.android.docrepo.R.drawable.bg_diver));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        View mEmptyView = view.findViewById(com.valmeza.android.docrepo.R.id.emptyView);
        recyclerView.setEmptyView(mEmptyView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here so getViewLifecycleOwner is available for the observer.
        retrieveDistribution();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The text and the image trigger the same add flow.
        if (id == com.valmeza.android.docrepo.R.id.addTextView || id == com.valmeza.android.docrepo.R.id.addButton) {
            // Confirmation is asked only for a model with children; the cancel button gets a null
            // handler, so cancelling does nothing.
            if (documentSetupModel != null && documentSetupModel.hasChild()) {
                DialogUtils.INSTANCE.showDialogWithHandler(context, getString(com.valmeza.android.docrepo.R.string.DISTRIBUTION),
                        getString(com.valmeza.android.docrepo.R.string.DOC_DISTRIBUTION_ADD_MESSAGE),
                        getString(com.valmeza.android.docrepo.R.string.OK),
                        getString(com.valmeza.android.docrepo.R.string.CANCEL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Add opens the activity with SHOW_STORES false; a row click
                                // passes true instead.
                                showDistribution(false);
                            }
                        },
                        null, true);
            } else {
                showDistribution(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or different result keeps the current list without reloading.
        if (requestCode == START_DISTRIBUTION && resultCode == Activity.RESULT_OK) {
            retrieveDistribution();
        }
    }

    private void retrieveDistribution() {
        // Sends the document, category and parent document ids as strings, plus the session's
        // domain id and auth token.
        HashMap<String, String> params = new HashMap<>(1, 1.0F);
        params.put("docId", String.valueOf(documentSetupModel.getDocId()));
        params.put("catId", String.valueOf(documentSetupModel.getCatId()));
        params.put("pDocId", String.valueOf(documentSetupModel.getParentDocId()));
        params.put("entityId", String.valueOf(documentSetupModel.getDocId()));
        params.put("domainId", RSPSession.getInstance().getDomainId());
        params.put("authToken", RSPSession.getInstance().getAuthToken());

        // LOADING shows progress; SUCCESS and ERROR both stop it before handling the data.
        distributionViewModel.getDistributionData(params).observe(getViewLifecycleOwner(), new Observer<Resource<DocDistributionServerResponse>>() {
            @Override
            public void onChanged(Resource<DocDistributionServerResponse> resourceResponse) {
                switch (resourceResponse.getStatus()) {
                    case SUCCESS:
                        stopProgress();
                        DocDistributionServerResponse response = resourceResponse.getData();
                        // SUCCESS with null data leaves both the list and the execution levels
                        // unchanged.
                        if (response != null) {
                            exelLvl.clear();
                            exelLvl.addAll(response.getExecutionLevel());
                            initRecyclerView(response.getDocDistributionList());
                        }
                        break;

                    case ERROR:
                        stopProgress();
                        RflxLoggerUtil.INSTANCE.e("DocDistributionFragment", Objects.requireNonNull(resourceResponse.getMessage()));
                        // On failure the list is replaced by an empty one rather than keeping
                        // earlier rows.
                        initRecyclerView(null);
                        break;

                    case LOADING:
                        showProgress("");
                        break;
                }
            }
        });
    }

    private void initRecyclerView(List<DocDistribution> distributionResult) {
        // Null and empty both become a new empty list, so the adapter always gets a list.
        if (distributionResult == null || distributionResult.isEmpty()) {
            distributionResult = new ArrayList<>(0);
        }
        // Copied so that removals in deleteDistribution change this fragment's list, not the
        // response's.
        this.distributionList = new ArrayList<>(distributionResult);
        // A new adapter is built on each load; this fragment is passed for both listener
        // arguments.
        recyclerView.setAdapter(new DocDistributionAdapter(distributionList, this, this));
    }

    private void setupViewModel() {
        // The service is created with the fragment's context, wrapped in DistributionApiHelper and
        // handed to the factory, whose create is called directly.
        DistributionServices apiService = DRNetworkAdapter.INSTANCE.createService(context, DistributionServices.class);
        distributionViewModel = new DistributionVMFactory(new DistributionApiHelper(apiService))
                .create(DistributionViewModel.class);
    }

    /**
     * showStores is forwarded unchanged as the SHOW_STORES extra.
     */
    private void showDistribution(final boolean showStores) {
        // The worker gets the current distributionList; DistributionActivity opens only after it
        // reports SUCCESS.
        distributionViewModel.fetchDistributionWorker(distributionList).observe(getViewLifecycleOwner(), new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resourceResponse) {
                switch (resourceResponse.getStatus()) {
                    case SUCCESS:
                        // The result can arrive after the fragment is detached; then neither the
                        // launch nor the progress stop happens.
                        if (isAdded()) {
                            stopProgressBar();
                            Intent intent = new Intent(context, DistributionActivity.class);
                            // Passes the levels from the most recent successful load.
                            intent.putIntegerArrayListExtra("EXE_LVL_LIST", exelLvl);
                            intent.putExtra("MODEL", documentSetupModel);
                            intent.putExtra("SHOW_STORES", showStores);
                            startActivityForResult(intent, START_DISTRIBUTION);
                        }
                        break;
                    case ERROR:
                        if (isAdded()) {
                            stopProgressBar();
                            RflxLoggerUtil.INSTANCE.e("DocDistributionFragment", Objects.requireNonNull(resourceResponse.getMessage()));
                        }
                        break;

                    case LOADING:
                        showProgressBar("");
                        break;
                }
            }
        });
    }

    @Override
    public void onDelete(int position, DocDistribution object) {
        // Deletion follows the same confirmation rule as adding.
        if (documentSetupModel != null && documentSetupModel.hasChild()) {
            DialogUtils.INSTANCE.showDialogWithHandler(context, getString(com.valmeza.android.docrepo.R.string.DELETE),
                    getString(com.valmeza.android.docrepo.R.string.DOC_DISTRIBUTION_DELETE_MESSAGE),
                    getString(com.valmeza.android.docrepo.R.string.DELETE),
                    getString(com.valmeza.android.docrepo.R.string.CANCEL),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDistribution(position);
                        }
                    },
                    null, true);
        } else {
            deleteDistribution(position);
        }
    }

    private void deleteDistribution(final int position) {
        // With no rows loaded, a delete request does nothing.
        if (distributionList != null && !distributionList.isEmpty()) {
            // An out-of-range position makes get throw; it is logged and nothing is sent.
            try {
                // The entry is captured now so the SUCCESS handler can find it again even if
                // positions have shifted.
                DocDistribution distribution = distributionList.get(position);
                distributionViewModel.updateDistribution(documentSetupModel, distribution).observe(getViewLifecycleOwner(), new Observer<Resource<String>>() {
                    @Override
                    public void onChanged(Resource<String> resourceResponse) {
                        switch (resourceResponse.getStatus()) {
                            case SUCCESS:
                                stopProgressBar();
                                if (recyclerView.getAdapter() != null) {
                                    // Looks up the deleted row in the current list, since rows may
                                    // have moved or the list been replaced since delete was requested.
                                    int index = distributionList.indexOf(distribution);
                                    // indexOf uses equals; when the entry is no longer present,
                                    // nothing is removed but the success toast still appears.
                                    if (index >= 0) {
                                        distributionList.remove(index);
                                        // Only the removed position is announced, so the adapter
                                        // is not rebuilt.
                                        recyclerView.getAdapter().notifyItemRemoved(index);
                                    }
                                }
                                Toast.makeText(context, getString(com.valmeza.android.docrepo.R.string.DOC_DISTRIBUTION_DELETE_SUCCESS), Toast.LENGTH_SHORT).show();
                                break;

                            case ERROR:
                                // On failure a toast is shown and the list stays as it was.
                                Toast.makeText(context, getString(com.valmeza.android.docrepo.R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                                stopProgressBar();
                                break;

                            case LOADING:
                                showProgressBar("");
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException("DocDistributionFragment", e);
            }
        }
    }

    @Override
    public void onEditBtnClick(DocDistribution docDistribution) {
        // Edit skips the worker and any confirmation, and sends FOR_EDIT true with the chosen
        // entry as DIS_MODEL.
        Intent intent = new Intent(context, DistributionActivity.class);
        intent.putIntegerArrayListExtra("EXE_LVL_LIST", exelLvl);
        intent.putExtra("MODEL", documentSetupModel);
        intent.putExtra("SHOW_STORES", false);
        intent.putExtra("FOR_EDIT", true);
        intent.putExtra("DIS_MODEL", docDistribution);
        startActivityForResult(intent, START_DISTRIBUTION);
    }

    @Override
    public void onItemClick() {
        // A row click runs the same worker path as add, but with stores shown.
        showDistribution(true);
    }
}
