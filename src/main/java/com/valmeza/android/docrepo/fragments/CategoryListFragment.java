/*
 * Shows the category hierarchy in a RecyclerView, loads it through a network-backed view model and
 * records the current navigation choice in the local document database. onActivityCreated builds
 * the view model, observes the navigation list and fetches categories unless state is being
 * restored. setAdapterList builds a new adapter for each list and, when no navigator is given,
 * picks the stored last model or the first category. Clicks, search results and the default choice
 * all go through updateNavigation, which writes the model on a worker thread and then posts a
 * DocumentListUpdate. The fragment stays on the EventBus from onResume until onDetach and rebuilds
 * its list on refresh, update, drill-down and search events.
 */
package com.valmeza.android.docrepo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DocumentHierarchyAdapter;
import com.valmeza.android.docrepo.dao.DocumentRepoDao;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocRepoServices;
import com.valmeza.android.docrepo.events.CategoryListUpdate;
import com.valmeza.android.docrepo.events.DocDrillDownEvent;
import com.valmeza.android.docrepo.events.DocRefreshUpdate;
import com.valmeza.android.docrepo.events.DocSearchListEvent;
import com.valmeza.android.docrepo.events.DocumentListUpdate;
import com.valmeza.android.docrepo.models.OnHierarchyItemClickListener;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.network.ApiHelper;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.utils.Resource;
import com.valmeza.android.docrepo.utils.ViewModelFactory;
import com.valmeza.android.docrepo.viewmodel.CategorySetupViewModel;
import com.valmeza.android.docrepo.workers.CategoryBrowserWorker;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.ExecutorTask;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.threading.WorkerTask;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryListFragment extends PagerFragment implements OnHierarchyItemClickListener {

    private final String TAG = CategoryListFragment.class.getSimpleName();
    /**
     * Null until setupViewModel runs in onActivityCreated; getCategory dereferences it without a
     * check.
     */
    private CategorySetupViewModel catSetupViewModel;

    /**
     * Replaced with a new instance on every setAdapterList call and null before the first list
     * arrives, which is why the event handlers test it.
     */
    private DocumentHierarchyAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * The navigator last chosen by click, search or restore; onSaveInstanceState saves it under
     * "NAVIGATOR".
     */
    private DocumentNavigatorModel storeNavigatorModel;

    /**
     * Implemented by the host; this fragment calls addDocumentBtnVisibility and
     * onCategorySelection, never onNavigate.
     */
    interface FragmentCallback {
        void onNavigate();
        void onCategorySelection(DocumentNavigatorModel documentNavigatorModel);
        void addDocumentBtnVisibility(DocumentNavigatorModel documentNavigatorModel);
    }

    /**
     * Must be set before an item click or search event arrives, because onItemClicked and
     * searchListEvent call it without a null check. On tablets onActivityCreated sets it to the
     * parent fragment.
     */
    public FragmentCallback callback;

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    public CategoryListFragment() {
    }


    /*Handle documents data */


    private void setupViewModel() {
        DocRepoServices apiService =
                DRNetworkAdapter.INSTANCE.createService(context, DocRepoServices.class);
        // The view model comes from calling the factory's create directly, and this runs on every
        // onActivityCreated.
        catSetupViewModel = new ViewModelFactory(new ApiHelper(apiService)).create(CategorySetupViewModel.class);
    }

    private void initializeNavigationViewModel() {
        try {
            // Returns quietly if setup failed, so no navigation observer is attached.
            if (catSetupViewModel == null)
                return;
            LiveData<List<DocumentNavigatorModel>> liveData = catSetupViewModel.getNavigationList();
            // Bound to the fragment's own lifecycle, not the view's. Only the first navigator in
            // the emitted list is applied to the adapter.
            liveData.observe(this, new Observer<List<DocumentNavigatorModel>>() {
                @Override
                public void onChanged(@Nullable List<DocumentNavigatorModel> navigatorList) {
                    // Emissions that arrive before any adapter exists are dropped and are not
                    // applied later.
                    if (navigatorList != null && !navigatorList.isEmpty() && adapter != null) {
                        adapter.setModel(navigatorList.get(0));
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    /**
     * Requires setupViewModel to have run. The observer is tied to the view lifecycle, so it is
     * removed when the view is destroyed.
     */
    public void getCategory() {
        catSetupViewModel
                .getCategories()
                .observe(getViewLifecycleOwner(), new Observer<Resource<List<DocumentCategory>>>() {
                    @Override
                    public void onChanged(Resource<List<DocumentCategory>> listResource) {
                        // LOADING shows progress. SUCCESS with data builds the adapter with no
                        // navigator, so the default selection in setAdapterList runs. ERROR shows
                        // a toast and an empty list.
                        switch (listResource.getStatus()) {
                            case SUCCESS:
                                stopProgress();
                                try {
                                    if (listResource.getData() != null) {
                                        // The categories are copied into a new ArrayList of the
                                        // base type the adapter takes.
                                        setAdapterList(new ArrayList<BaseDocument>(listResource.getData()), null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case ERROR:
                                stopProgress();
                                Toast.makeText(context, context.getString(R.string.FETCH_CATEGORY_LIST_FAILED), Toast.LENGTH_SHORT).show();
                                // An empty list makes setAdapterList skip the default navigation
                                // step.
                                setAdapterList(new ArrayList<BaseDocument>(0), null);
                                break;
                            case LOADING:
                                showProgress("");
                                break;
                        }
                    }
                });
    }

    /**
     * With a null navigator and a non-empty list it chooses a default. For example, with list [A,
     * B] and no stored model, A is wrapped, persisted and reported to the callback. If a model is
     * stored, that model is persisted again and the callback is not told.
     */
    private void setAdapterList(ArrayList<BaseDocument> catList, DocumentNavigatorModel navigatorModel) {
        stopProgress();
        adapter = new DocumentHierarchyAdapter(context, catList, this);
        adapter.setModel(navigatorModel);
        recyclerView.setAdapter(adapter);
        DocumentRepoDao documentRepoDao = DRDBFactory.getInstance().getDocumentRepoDao();
        if (navigatorModel == null && (!catList.isEmpty())) {
            // This DAO read runs synchronously on the calling thread.
            DocumentNavigatorModel lastModel = documentRepoDao.getLastModel();
            if (lastModel == null) {
                // Only the first item is considered; if it is not a DocumentCategory, no default
                // is selected.
                BaseDocument baseDocument = catList.get(0);
                if (baseDocument instanceof DocumentCategory) {
                    DocumentNavigatorModel model = new DocumentNavigatorModel((DocumentCategory) baseDocument);
                    updateNavigation(model, -1);

                    FragmentCallback activityCallback = callback;
                    if (activityCallback != null) {
                        activityCallback.addDocumentBtnVisibility(new DocumentNavigatorModel((DocumentCategory) baseDocument));
                    }
                }
            } else {
                updateNavigation(lastModel, -1);
            }

        }
    }


    /**
     * A null model does nothing. If the insert throws, no event is posted. A displayDocId of -1
     * posts DocumentListUpdate(true); any other id posts DocumentListUpdate(false) with that id
     * set, for example 42 gives value false and id 42.
     */
    private void updateNavigation(final DocumentNavigatorModel navigatorModel, final int displayDocId) {
        if (navigatorModel == null)
            return;
        WorkerTask.getTaskWorker().execute(new ExecutorTask<Boolean, Void>(null, true) {

            @Override
            protected Boolean doWork(@Nullable Void data) {
                try {
                    // Runs off the UI thread; an exception is swallowed and turned into a false
                    // result.
                    DRDBFactory.getInstance().getDocumentRepoDao().insert(navigatorModel);
                } catch (Exception ex) {
                    return false;
                }
                return true;
            }

            @Override
            protected void postOnUiThread(@Nullable Void data, Boolean result) {
                // doWork never returns null, so unboxing the result here cannot fail.
                if (result) {
                    if (displayDocId == -1) {
                        EventBus.getDefault().post(new DocumentListUpdate(true));
                    } else {
                        DocumentListUpdate documentListUpdate = new DocumentListUpdate(false);
                        documentListUpdate.setDisplayDocId(displayDocId);
                        EventBus.getDefault().post(documentListUpdate);
                    }
                }
            }
        });
    }

    /*overridden abstract methods */

    @Override
    public void onItemClicked(BaseDocument document, int position) {
        // Stays null for any type other than a category or document; the callback then receives
        // null and updateNavigation returns early.
        DocumentNavigatorModel navigatorModel = null;
        if (document instanceof DocumentCategory)
            navigatorModel = new DocumentNavigatorModel((DocumentCategory) document);
        else if (document instanceof DocumentModel)
            navigatorModel = new DocumentNavigatorModel((DocumentModel) document);

        // Order: update the add button, persist and broadcast, notify the selection, then remember
        // the model for saving.
        callback.addDocumentBtnVisibility(navigatorModel);
        updateNavigation(navigatorModel, -1);
        callback.onCategorySelection(navigatorModel);
        storeNavigatorModel = navigatorModel;
    }

    @Override
    public void onItemDoubleClicked(BaseDocument document, int position) {
    }

    /*overridden pager fragment methods*/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated layout is wrapped by addIntoMainView, and the RecyclerView is looked up in
        // the wrapped view.
        final View view = inflater.inflate(R.layout.fragment_category, container, false);
        final View mainView = addIntoMainView(inflater, container, view);

        recyclerView = mainView.findViewById(R.id.recyclerView);
        // A divider is added each time the view is created.
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // The view model must exist before the navigation list is observed and categories are
        // fetched. When state is restored, the fetch is skipped and the list comes from
        // onRestoreInstanceState instead.
        super.onActivityCreated(savedInstanceState);
        setupViewModel();
        initializeNavigationViewModel();
        if (savedInstanceState == null)
            getCategory();

        if (AndroidUtils.isTab(context)) {
            // The cast throws ClassCastException if the parent is a fragment of another type.
            final ViewDocHolderFragment fragment = (ViewDocHolderFragment) getParentFragment();
            if (fragment != null) {
                setCallback(fragment);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
        try {
            ArrayList<BaseDocument> dataList = (ArrayList<BaseDocument>) savedInstance.getSerializable("CAT_LIST");

            DocumentNavigatorModel navigator = (DocumentNavigatorModel) savedInstance.getSerializable("NAVIGATOR");
            storeNavigatorModel = navigator;

            if (dataList != null && !dataList.isEmpty()) {
                setAdapterList(dataList, navigator);
                updateNavigation(navigator, -1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // save category list and current navigator
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only once an adapter exists; the navigator is saved even when it is
        // null.
        if (adapter != null)
            outState.putSerializable("CAT_LIST", adapter.getCategoryArrayList());

        outState.putSerializable("NAVIGATOR", storeNavigatorModel);
    }

    /**
     * BUS methods
     */
    @Override
    public void onResume() {
        super.onResume();
        // Guarded because onResume runs on every resume. Unregistering happens in onDetach, so
        // events are still received while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCategoryList(CategoryListUpdate event) {
        // Events are ignored while not added to an activity or while the view is destroyed.
        if (!isAdded() || getView() == null)
            return;
        getCategory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoUpdate(DocRefreshUpdate event) {
        // The worker is given the current adapter and the event. On success it replaces the
        // adapter's list contents in place and notifies. A null or empty result leaves the list
        // unchanged, and failures are ignored.
        if (!isAdded() || adapter == null)
            return;
        CategoryBrowserWorker task = new CategoryBrowserWorker(context, adapter, event, new LoaderCallbacks<List<BaseDocument>>() {
            @Override
            public void onFail(@Nullable LoaderError error) {
            }

            @Override
            public void onSuccess(@Nullable List<BaseDocument> data) {
                if (data != null && !data.isEmpty()) {
                    adapter.getCategoryArrayList().clear();
                    adapter.getCategoryArrayList().addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        task.load();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void drillDown(DocDrillDownEvent event) {
        if (!isAdded() || adapter == null)
            return;
        adapter.drillDownList();
    }

    /*Browser*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchListEvent(DocSearchListEvent event) {
        if (!isAdded())
            return;
        // Unlike the other handlers, this one checks only isAdded before it builds the adapter and
        // calls the callback. With a non-null navigator, no default selection runs.
        setAdapterList(event.getHierarchyDocList(), event.getNavigationModel());
        DocumentNavigatorModel model = event.getNavigationModel();
        callback.addDocumentBtnVisibility(model);
        // The folder screen is committed first, so the DocumentListUpdate that opens the hit finds it.
        callback.onCategorySelection(model);
        // The event's display id reaches updateNavigation, so a real id opens that document and -1
        // just refreshes the list.
        updateNavigation(model, event.getDisplayDocId());
        storeNavigatorModel = model;
    }

    public static CategoryListFragment getInstance() {
        // Created with an empty arguments bundle; all state comes from the view model, the
        // database and the saved instance state.
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


}
