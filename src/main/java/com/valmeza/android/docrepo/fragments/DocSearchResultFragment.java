/*
 * Shows document search results in a recycler list that switches to an empty view when there are
 * no rows. When AndroidUtils.isTab is false, results load once the activity is created. When it is
 * true, the fragment listens on the default EventBus only while resumed, and each
 * DocumentSearchUpdate either clears the list or reloads it. Loading goes through
 * DocSearchViewModel, backed by a DocRepoServices network service. Tapping a row runs
 * DocSearchHierarchyWorker and opens DocumentRepoActivity when the worker succeeds.
 */
package com.valmeza.android.docrepo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.adapters.DocumentSearchAdapter;
import com.valmeza.android.docrepo.dataservices.DocRepoServices;
import com.valmeza.android.docrepo.events.DocumentSearchUpdate;
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel;
import com.valmeza.android.docrepo.network.ApiHelper;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.utils.Status;
import com.valmeza.android.docrepo.utils.ViewModelFactory;
import com.valmeza.android.docrepo.viewmodel.DocSearchViewModel;
import com.valmeza.android.docrepo.workers.DocSearchHierarchyWorker;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocSearchResultFragment extends PagerFragment {

    public static final String TAG = DocSearchResultFragment.class.getSimpleName();

    private RSPEmptySupportRecyclerView recyclerView;

    /**
     * Builds a new adapter on every call. Null or empty data becomes an empty list, so the
     * recycler's empty view is shown.
     */
    private void intRecyclerData(List<DocumentSearchModel> data) {
        if (data == null || data.isEmpty())
            data = new ArrayList<>(0);
       recyclerView.setAdapter(new DocumentSearchAdapter(data, context, new DocumentSearchAdapter.OnClickListener() {
           @Override
           public void onItemClicked(int position, DocumentSearchModel model) {
               // The dialog shown here is stopped in both worker callbacks.
               RSPProgressDialog.INSTANCE.show(context,getString(R.string.GETTING_SEARCH_RESULTS));
               fetchModelData(model);
           }

           private void fetchModelData(DocumentSearchModel model) {
               new DocSearchHierarchyWorker(context,model,new LoaderCallbacks<Integer>() {
                   @Override
                   public void onSuccess(Integer catId) {
                       RSPProgressDialog.INSTANCE.stop(context);
                       // The activity opens only on success; a failure just closes the dialog
                       // without any message.
                       startActivity(new Intent(context, DocumentRepoActivity.class));
                   }
                   @Override
                   public void onFail(LoaderError cause) {
                       RSPProgressDialog.INSTANCE.stop(context);
                   }
               }).load();
           }
       }));
    }

    public static DocSearchResultFragment newInstance() {
        DocSearchResultFragment fragment = new DocSearchResultFragment();
        // The arguments bundle is empty, so this fragment reads no arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When AndroidUtils.isTab is true, data arrives through fetchSearchData events instead.
        if(!AndroidUtils.isTab(context)){
            retrieveData();
        }
    }

    /**
     * Delivered on the main thread because it touches views. A clear flag empties the list;
     * otherwise results are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fetchSearchData(DocumentSearchUpdate searchUpdate){
        if(searchUpdate.getClear()){
            intRecyclerData(null);
        }else{
            retrieveData();
        }
    }

    private void retrieveData() {
       // The dialog is stopped only in the SUCCESS branch below.
       RSPProgressDialog.INSTANCE.show(context);
        // The view model searches the text the filter holds and clears the filter when done.
        DocRepoServices service = DRNetworkAdapter.INSTANCE.createService(context, DocRepoServices.class);
        // ViewModelProviders.of with this fragment scopes the view model to the fragment, so
        // repeated calls return the same instance.
        DocSearchViewModel viewModel = ViewModelProviders.of(this, new ViewModelFactory(new ApiHelper(service))).get(DocSearchViewModel.class);
        // Passing false and the view lifecycle owner ties this observer to the fragment's view; it
        // is removed when the view is destroyed.
        viewModel.searchDocuments(context, false).observe(getViewLifecycleOwner(), resource -> {
            if (resource.getStatus() == Status.SUCCESS) {
                RSPProgressDialog.INSTANCE.stop(context);
                // A null payload passes null, which intRecyclerData turns into an empty list.
                intRecyclerData(resource.getData() != null ? resource.getData().getSearchModels() : null);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The ids below are looked up in the view returned by addIntoMainView, which is also the
      // view this method returns.
      View view = addIntoMainView(inflater,container,inflater.inflate(R.layout.fragment_doc_search_result,container,false));
        View emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        recyclerView.setEmptyView(emptyView);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration happens only on resume when AndroidUtils.isTab is true. Both isRegistered
        // checks keep register and unregister paired across pause/resume cycles.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        if(AndroidUtils.isTab(context) && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}
