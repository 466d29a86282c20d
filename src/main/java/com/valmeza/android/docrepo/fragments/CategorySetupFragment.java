/*
 * Shows the document category tree in a list and lets the user add categories, add under a
 * category, edit and delete. After onActivityCreated builds the view model, getCategoryList
 * fetches categories from the server and stores them through the category DAO when the reply
 * status is OK. It then fills the RecyclerView from the local database. Adapter callbacks open the
 * add dialog, the details screen or a delete confirmation; a confirmed delete goes through the
 * view model and then prunes the local rows. The list reloads on RESULT_OK from the details
 * screen, or in onResume when refreshList was set before an add dialog opened.
 */
package com.valmeza.android.docrepo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.CategoryDetailsActivity;
import com.valmeza.android.docrepo.activities.DRBaseActivity;
import com.valmeza.android.docrepo.adapters.CategorySetupAdapter;
import com.valmeza.android.docrepo.dao.DocCategorySetupDao;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocRepoServices;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetupResponse;
import com.valmeza.android.docrepo.network.ApiHelper;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.utils.Resource;
import com.valmeza.android.docrepo.utils.ViewModelFactory;
import com.valmeza.android.docrepo.viewmodel.CategorySetupViewModel;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's item listener for edit, add-under and delete, and as the click listener
 * for the toolbar add button.
 */
public class CategorySetupFragment extends PagerFragment implements CategorySetupAdapter.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "CategorySetupFragment";
    private String fragTitle;
    private RecyclerView recyclerView;
    private CategorySetupAdapter categorySetupAdapter;

    private CategorySetupViewModel categorySetupViewModel;
    private FloatingActionButton floatingActionButton;
    /**
     * Request code for the details screen; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    private int ADD_CATEGORY = 111;


    /**
     * The title goes into the arguments under FRAG_TITLE, where setMenu reads it back for the
     * toolbar, and is also set directly along with the icon for the pager.
     */
    public static CategorySetupFragment getInstance(String fragTitle, int iconId) {
        CategorySetupFragment fragment = new CategorySetupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FRAG_TITLE", fragTitle);
        fragment.setArguments(bundle);
        fragment.setTitle(fragTitle);
        fragment.setIcon(iconId);
        return fragment;

    }

    /**
     * Binds this fragment to the activity's toolbar: shows the FRAG_TITLE argument as the dropdown
     * title and wires ibUtilityBtn2 as the add button, visible or gone depending on isVisible() at
     * the moment this runs.
     */
    private void setMenu() {
        if (getActivity() != null) {
            View toolbar = getActivity().findViewById(R.id.toolbar);
            RSPTextView titleTxt = toolbar.findViewById(R.id.dropDownTitle);
            if (getArguments() != null && getArguments().getString("FRAG_TITLE") != null) {
                String title = getArguments().getString("FRAG_TITLE");
                titleTxt.setText(title);
            }

            if (toolbar != null) {
                addNew = toolbar.findViewById(R.id.ibUtilityBtn2);

                if (addNew != null) {
                    addNew.setOnClickListener(this);
                    if (isVisible()) addNew.setVisibility(View.VISIBLE);
                    else addNew.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Toolbar add button cached by setMenu; it stays null until setMenu has found it in the
     * activity's toolbar.
     */
    private View addNew;

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Runs whenever the options menu is prepared, so the title and button visibility are
        // refreshed on each menu invalidation; this only happens because onCreate calls
        // setHasOptionsMenu(true).
        setMenu();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only hides the button; showing it again is left to setMenu on the next menu preparation.
        if (addNew != null && !isVisibleToUser) {
            addNew.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_setup, container, false);

        // addIntoMainView wraps the inflated layout, and the RecyclerView is looked up in the view
        // it returns.
        view = addIntoMainView(inflater, container, view);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibUtilityBtn2) {
            // Set before the dialog opens so the next onResume reloads the list once.
            refreshList = true;
            // Passes a null parent id and false flags, where onSubCategoryAdd passes the clicked
            // category's id and true.
            AddCategorySetupDialogFragment categorySetupDialogFragment = AddCategorySetupDialogFragment.newInstance(context, getString(R.string.QDOC_ADD_CATEGORY), null, false, false);
            // The cast requires the hosting context to be a DRBaseActivity.
            categorySetupDialogFragment.show(((DRBaseActivity) context).getSupportFragmentManager(), "");
        }

    }

    @Override
    public void onCategoryEdit(DocCategorySetup categorySetupModel) {
        Intent intent = new Intent(context, CategoryDetailsActivity.class);
        // The id travels as a string; the reply comes back to onActivityResult under ADD_CATEGORY.
        intent.putExtra("CategorySetupId", String.valueOf(categorySetupModel.getCatId()));
        intent.putExtra("FOR_EDIT", "");
        startActivityForResult(intent, ADD_CATEGORY);
    }


    @Override
    public void onSubCategoryAdd(DocCategorySetup categorySetupModel) {
        refreshList = true;
        AddCategorySetupDialogFragment dialogFragment = AddCategorySetupDialogFragment.newInstance(context, getString(R.string.QDOC_ADD_CATEGORY), categorySetupModel.getCatId(), true, false);
        dialogFragment.show(((DRBaseActivity)context).getSupportFragmentManager(), "");
    }


    @Override
    public void onCategoryDelete(DocCategorySetup categorySetupModel) {
        DialogUtils.INSTANCE.showDialogWithHandler(context, getString(R.string.DELETE), getString(R.string.DELETE_CONFIRM), getString(R.string.YES), getString(R.string.NO), (dialog, which) -> {
            // The delete request goes out only after the user picks the positive button.
            deleteCategorySetup(categorySetupModel);
        }, null, true);

    }

    private void deleteCategorySetup(DocCategorySetup categorySetupModel) {
        HashMap<String, String> params = new HashMap<>(0);
        params.put("catId", String.valueOf(categorySetupModel.getCatId()));
        params.put("treeId", String.valueOf(categorySetupModel.getTreeId()));
        params.put("lvlIdx", String.valueOf(categorySetupModel.getLvlIdx()));
        params.put("pCatId", String.valueOf(categorySetupModel.getPCatId()));
        // With text in subCat, that text is appended directly after catId with no separator added.
        // With an empty subCat, the value is catId plus a trailing comma, e.g. catId 5 gives "5,".
        String data = !TextUtils.isEmpty(categorySetupModel.getSubCat()) ? String.format("%s%s", categorySetupModel.getCatId(), categorySetupModel.getSubCat()) : String.format("%s,%s", categorySetupModel.getCatId(), "");
        params.put("subCatArr", data);

        // Observed with the fragment itself as lifecycle owner. LOADING shows a progress dialog,
        // and both SUCCESS and ERROR stop it.
        categorySetupViewModel.deleteCategory(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken(), params).observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                switch (stringResource.getStatus()) {
                    case LOADING:
                        RSPProgressDialog.INSTANCE.show(context);
                        break;
                    case SUCCESS:
                        try {
                            RSPProgressDialog.INSTANCE.stop(context);
                            String jsonData = stringResource.getData();
                            // An empty body on SUCCESS changes nothing and shows no message. Only
                            // a status of OK, in any letter case, updates local data; any other
                            // status or unparseable JSON shows the delete error toast.
                            if (!TextUtils.isEmpty(jsonData)) {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                String status = jsonObject.optString("status");
                                if ("OK".equalsIgnoreCase(status)) {
                                    updateResult(categorySetupModel);
                                } else
                                    Toast.makeText(context, context.getString(R.string.CATEGORY_DELETE_ERR_EMPTY), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, e);
                            Toast.makeText(context, context.getString(R.string.CATEGORY_DELETE_ERR_EMPTY), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case ERROR:
                        RSPProgressDialog.INSTANCE.stop(context);
                        Toast.makeText(context, context.getString(R.string.CATEGORY_DELETE_ERR_EMPTY), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Mirrors a successful server delete in the local store and in the list.
     */
    private void updateResult(DocCategorySetup docCategorySetup) {
        DocCategorySetupDao categorySetupDao = DRDBFactory.getInstance().getDocCategorySetupDao();
        // Sub-category ids are split on commas with surrounding spaces dropped, e.g. "7, 8 ,9"
        // becomes [7, 8, 9]; an empty subCat yields no ids.
        List<String> ids = TextUtils.isEmpty(docCategorySetup.getSubCat()) ? new ArrayList<String>(0) : Arrays.asList(docCategorySetup.getSubCat().split("\\s*,\\s*"));
        List<DocCategorySetup> data = categorySetupDao.getCategoryList(ids);
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>(0);
        }
        // The sub-category rows are read before the parent row is deleted. The deleted category is
        // then appended to them, and the whole set goes to the adapter with -1.
        categorySetupDao.deleteCategory(String.valueOf(docCategorySetup.getCatId()));
        data.add(docCategorySetup);
        Toast.makeText(context, context.getString(R.string.CATEGORY_DELETE_SUCCESS), Toast.LENGTH_SHORT).show();
        categorySetupAdapter.setDocumentList(-1, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must exist before getCategoryList, which calls into it.
        setupViewModel();
        getCategoryList();
    }

    private void getCategoryList() {
        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        categorySetupViewModel.getCategorySetupList(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken()).observe(getViewLifecycleOwner(), new Observer<Resource<DocCategorySetupResponse>>() {
            @Override
            public void onChanged(Resource<DocCategorySetupResponse> setupResponseResource) {
                switch (setupResponseResource.getStatus()) {
                    case ERROR:
                        stopProgress();
                        // On ERROR the list is left as it was, and only a generic throwable is
                        // logged.
                        RflxLoggerUtil.INSTANCE.logException(TAG, new Throwable("error occured"));
                        break;
                    case LOADING:
                        showProgress("");
                        break;
                    case SUCCESS:
                        stopProgress();
                        DocCategorySetupResponse data = null;
                        try {
                            data = setupResponseResource.getData();
                        } catch (Exception exception) {
                            RflxLoggerUtil.INSTANCE.logException(TAG, exception);
                        }

                        if (data != null) {
                            if ("OK".equalsIgnoreCase(data.getStatus())) {
                                // Only an OK reply writes the fetched categories to the DAO.
                                DRDBFactory.getInstance().getDocCategorySetupDao().insertAll(data.getCategorySetups());
                            }
                        }

                        // The list is read from the database even when the reply was null, could
                        // not be read or was not OK, so categories stored earlier still show.
                        List<DocCategorySetup> result = DRDBFactory.getInstance().getDocCategorySetupDao().getSetupModelListAscendingOrder(0);
                        // Skips building the list if the fragment is no longer added when the
                        // reply arrives.
                        if (isAdded())
                            initRecyclerView(result);
                        break;


                }
            }
        });
    }

    private void setupViewModel() {
        DocRepoServices docRepoServices = DRNetworkAdapter.INSTANCE.createService(context, DocRepoServices.class);
        ViewModelFactory factory = new ViewModelFactory(new ApiHelper(docRepoServices));
        // Scoped to this fragment through ViewModelProviders.of(this, ...), with the factory
        // supplying an ApiHelper over the network service.
        categorySetupViewModel = ViewModelProviders.of(this, factory).get(CategorySetupViewModel.class);
    }

    private void initRecyclerView(List<DocCategorySetup> result) {
        // A new adapter replaces the old one on each load. The DAO result is cast to ArrayList, so
        // it must be one.
        categorySetupAdapter = new CategorySetupAdapter(context, (ArrayList<DocCategorySetup>) result, this);
        recyclerView.setAdapter(categorySetupAdapter);
    }

    /**
     * Public flag set before an add dialog opens; consumed by onResume.
     */
    public boolean refreshList = false;

    @Override
    public void onResume() {
        super.onResume();
        if (refreshList) {
            // Clearing the flag before reloading makes each set of it cause one reload.
            refreshList = false;
            getCategoryList();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_CATEGORY) {
                getCategoryList();
            }
        }
    }
}
