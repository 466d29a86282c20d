/*
 * Shows the version history of one document in a list and lets single versions be deleted through
 * the server. onCreate reads the setup model, document model and view type from the arguments and
 * builds a DocDetailsViewModel over the network service. onCreateView prepares the RecyclerView,
 * and onActivityCreated then requests all versions, whose result becomes a fresh
 * DocumentVersionAdapter. That adapter calls back into deleteVersion, which removes a row only
 * after the server reports success. The view must exist before the version request starts, because
 * both result handlers touch recyclerView and the view lifecycle owner.
 */
package com.valmeza.android.docrepo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DocumentVersionAdapter;
import com.valmeza.android.docrepo.dataservices.DocRepoServices;
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel;
import com.valmeza.android.docrepo.models.documentdetails.DocumentVersion;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.network.ApiHelper;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.utils.Resource;
import com.valmeza.android.docrepo.utils.ViewModelFactory;
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class DocumentDetailFragment extends PagerFragment {

    private static final String TAG = "DocumentDetailFragment";


    /**
     * Supplies the docId used to request the versions; read from the "model" argument in onCreate.
     */
    private DocumentSetupModel documentSetupModel;
    private RecyclerView recyclerView;
    /**
     * Handed unchanged to every DocumentVersionAdapter built in initVersionHistory.
     */
    private DocumentModel documentModel;

    /**
     * Created in onCreate through setupViewModel, so it is ready before onActivityCreated asks for
     * versions.
     */
    private DocDetailsViewModel detailsViewModel;

    private int viewType;

    public DocumentDetailFragment() {}

    /**
     * pos is the adapter position passed with the delete request; the row of v is removed only
     * after the server reports success, and nothing is shown while the request is loading.
     */
    private void deleteVersion(int pos, DocumentVersion v) {
        // The server identifies a version by two values: the version's file key, sent as docId,
        // and its file version number.
        HashMap<String, String> p = new HashMap<>(0);
        p.put("docId", String.valueOf(v.getFileKey()));
        p.put("fileVersion", String.valueOf(v.getFileVersion()));
        // The observer is tied to the view lifecycle, so it stops receiving results once the view
        // is destroyed.
        detailsViewModel.deleteDocumentVersion(p).observe(getViewLifecycleOwner(), new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                switch (resource.getStatus()) {
                    case SUCCESS: {
                        Toast.makeText(context, getString(R.string.UPDATED_SUCCESSFULLY), Toast.LENGTH_SHORT).show();
                        // removeItem takes the version object itself; pos is used only on the
                        // error path.
                        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof DocumentVersionAdapter) {
                            ((DocumentVersionAdapter) recyclerView.getAdapter()).removeItem(v);
                        }
                        break;
                    }

                    case ERROR: {
                        RflxLoggerUtil.INSTANCE.e(TAG, resource.getMessage());
                        Toast.makeText(context, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                        // The adapter's data is unchanged on failure, so redrawing the row at pos
                        // shows the version as still present.
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyItemChanged(pos);
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * The title is set on the instance, while both models and the view type go into the arguments
     * under the keys onCreate reads back; both models must be Serializable.
     */
    public static DocumentDetailFragment getInstance(String title, int viewType, DocumentModel m, DocumentSetupModel model) {
        DocumentDetailFragment fragment = new DocumentDetailFragment();
        fragment.setTitle(title);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("documentModel", m);
        bundle.putInt("viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void getVersionData() {
        // A LOADING result shows a progress indicator; SUCCESS and ERROR both pass through
        // initVersionHistory, which stops it.
        detailsViewModel.retrieveAllVersions(String.valueOf(documentSetupModel.getDocId())).observe(getViewLifecycleOwner(), new Observer<Resource<ArrayList<DocumentVersion>>>() {
            @Override
            public void onChanged(Resource<ArrayList<DocumentVersion>> resource) {
                switch (resource.getStatus()) {
                    case SUCCESS:
                        initVersionHistory(resource.getData());
                        break;
                    case ERROR: {
                        // requireNonNull throws if an error arrives without a message instead of
                        // logging it.
                        RflxLoggerUtil.INSTANCE.e(TAG, Objects.requireNonNull(resource.getMessage()));
                        // An error still installs an adapter, with an empty list, so the progress
                        // indicator is stopped.
                        initVersionHistory(new ArrayList<>(0));
                        break;
                    }
                    case LOADING: {
                        showProgress("");
                        break;
                    }
                }
            }
        });
    }

    private void initVersionHistory(ArrayList<DocumentVersion> data) {
        stopProgress();
        // onCreateView already adds one divider, so this adds another only when none is present
        // and repeated results do not stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        }
        // A new adapter is built for every result; its delete callback passes the row position and
        // the version to deleteVersion.
        DocumentVersionAdapter adapter = new DocumentVersionAdapter(context, documentModel, data,
                new DocumentVersionAdapter.OnDeleteVersionListener() {
            @Override
            public void onDelete(int pos, DocumentVersion item) {
                deleteVersion(pos, item);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    private void setupViewModel() {
        DocRepoServices implementation = DRNetworkAdapter.INSTANCE.createService(context, DocRepoServices.class);
        ApiHelper apiHelper = new ApiHelper(implementation);
        // ViewModelProviders scopes the view model to this fragment, and the factory injects the
        // ApiHelper that wraps the service created for this context.
        detailsViewModel = ViewModelProviders.of(this, new ViewModelFactory(apiHelper)).get(DocDetailsViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView is set and getViewLifecycleOwner is valid for
        // the observer.
        getVersionData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //noinspection ConstantConditions
            documentSetupModel = (DocumentSetupModel) getArguments().getSerializable("model");
            documentModel = (DocumentModel) getArguments().getSerializable("documentModel");
            viewType = getArguments().getInt("viewType");
        }
        setupViewModel();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_detail, container, false);
        // The inflated layout is wrapped by addIntoMainView, so recyclerView is looked up in the
        // returned view.
        view = addIntoMainView(inflater, container, view);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        return view;
    }
}
