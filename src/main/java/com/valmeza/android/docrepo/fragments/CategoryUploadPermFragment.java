/*
 * Shows and edits the permission profiles of one document category inside a pager. The category
 * comes from the SETUP_MODEL argument. Once the activity is created, a CategoryPermissionWorker
 * loads the permission response, which drives the entity section's visibility and the JSON handed
 * to the selection bottom sheet. The permission rows themselves live in the
 * UploadAddCategoryResponse instance. The list is rebuilt from it after loading, after the bottom
 * sheet calls refreshList, and after RESULT_OK for request 1111. Each change is reported to the
 * optional UserPermUpdater with code 111.
 */
package com.valmeza.android.docrepo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.CategoryPermHolderActivity;
import com.valmeza.android.docrepo.adapters.DocProfilePermAdapter;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionResponse;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.responseholders.BaseResponse;
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse;
import com.valmeza.android.docrepo.workers.CategoryPermissionWorker;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

public final class CategoryUploadPermFragment extends PagerFragment implements View.OnClickListener, DocPermSelectionBottomSheet.UpdateListInterface {
    private RSPTextView addEntity;
    private RSPImageView addEntityBtn;
    private RSPEmptySupportRecyclerView profileRv;
    private View entityll;

    private DocCategorySetup categorySetupModel;
    /**
     * Result of CategoryPermissionWorker; it stays null until onSuccess runs, so initView and the
     * bottom sheet JSON see it only after that.
     */
    private DocPermissionResponse permissionResponse;
    /**
     * UploadAddCategoryResponse instance set in onActivityCreated; it holds the permission list
     * the recycler shows and edits.
     */
    private BaseResponse documentResponse;

    /**
     * Optional; only the three-argument getInstance sets it, so every notification checks it for
     * null first.
     */
    private UserPermUpdater listener;

    /**
     * Stores the category under SETUP_MODEL; onCreate reads it back into categorySetupModel.
     */
    public static CategoryUploadPermFragment getInstance(String mTitle, DocCategorySetup mCategorySetup) {
        CategoryUploadPermFragment permFragment = new CategoryUploadPermFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SETUP_MODEL", mCategorySetup);
        permFragment.setTitle(mTitle);
        permFragment.setArguments(bundle);
        return permFragment;
    }

    /**
     * Same as the two-argument form but also keeps the listener, assigned straight to the field
     * rather than to the arguments.
     */
    public static CategoryUploadPermFragment getInstance(String mTitle, DocCategorySetup mCategorySetup, UserPermUpdater listener) {
        CategoryUploadPermFragment permFragment = new CategoryUploadPermFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("SETUP_MODEL", mCategorySetup);
        permFragment.setTitle(mTitle);
        permFragment.setArguments(bundle);
        permFragment.listener = listener;
        return permFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken before the worker starts, so it is set by the time initView rebuilds the list.
        documentResponse = UploadAddCategoryResponse.getInstance();
        // onFail shows the error message as a toast; onSuccess stores the response, builds the
        // view and stops the progress indicator.
        new CategoryPermissionWorker(context, categorySetupModel, new LoaderCallbacks<CategoryPermissionWorker.WorkerData>() {
            @Override
            public void onFail(LoaderError error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CategoryPermissionWorker.WorkerData result) {
                permissionResponse = result.getPermissionResponse();
                initView();
                stopProgress();
            }
        }).load();
    }

    private void initView() {
        // The entity section shows only when the response has a non-empty profile map.
        if(permissionResponse != null && permissionResponse.docPermissionProfiles != null && !permissionResponse.docPermissionProfiles.getHashMap().isEmpty()) {
            entityll.setVisibility(View.VISIBLE);
        } else {
            entityll.setVisibility(View.GONE);
        }
        setProfilePermRecycler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, categorySetupModel stays null; the later calls then use no child
        // check and a category id of -1.
        if (getArguments() != null && getArguments().containsKey("SETUP_MODEL"))
            categorySetupModel = (DocCategorySetup) getArguments().getSerializable("SETUP_MODEL");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doc_upload_perm, container, false);
        view = addIntoMainView(inflater, container, view);
        addEntity = view.findViewById(R.id.addEntityTxt);
        addEntityBtn = view.findViewById(R.id.addEntity);
        entityll = view.findViewById(R.id.entity_ll);
        addEntity.setOnClickListener(this);
        addEntityBtn.setOnClickListener(this);
        profileRv = view.findViewById(R.id.profileRv);
        profileRv.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        profileRv.setEmptyView(view.findViewById(R.id.emptyView));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Rebuilds the list from the response instance and notifies the listener.
            if (requestCode == 1111) {
                setProfilePermRecycler();
                if(listener!= null) {
                    listener.updateCategorySetup(111);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addEntityTxt || id == R.id.addEntity) {
            showPermissionSelection();
        }
    }

    private void setProfilePermRecycler() {
        ArrayList<DocumentPermission> permissions;
        // A null or empty list gives the adapter an empty list, so the empty view set in
        // onCreateView can take its place.
        if (documentResponse.getPermArray() != null && !documentResponse.getPermArray().isEmpty()) {
            permissions = documentResponse.getPermArray();
        } else {
            permissions = new ArrayList<>(0);
        }
        DocProfilePermAdapter adapter = new DocProfilePermAdapter(context, permissions, new DocProfilePermAdapter.OnItemClickListener() {
            @Override
            public void onItemDelete(DocProfilePermAdapter adapter, DocumentPermission object, int position) {
                // Asks for confirmation only when the category has children; otherwise deletes at
                // once.
                if (categorySetupModel != null && categorySetupModel.hasChildAvailable()) {
                    DialogUtils.INSTANCE.showDialogWithHandler(context, getString(R.string.DELETE), getString(R.string.DOC_PERM_DEL_MESSAGE), getString(R.string.DELETE), getString(R.string.CANCEL), (dialog, which) -> {
                        deletePerm(adapter, object, position);
                    }, null, true);
                } else {
                    deletePerm(adapter, object, position);
                }
            }

            @Override
            public void onPermissionClicked(DocViewPermission permissionItem, int position, String mTitle, PermOptionsDialogFragment.NotifyingInterface notifyingInterface) {
                PermOptionsDialogFragment dialogFragment = PermOptionsDialogFragment.newInstance(context, permissionItem, position, mTitle, notifyingInterface, true);
                // The cast requires the fragment to be hosted in a CategoryPermHolderActivity.
                dialogFragment.show(((CategoryPermHolderActivity) context).getSupportFragmentManager(), "");
            }

            @Override
            public void onReadWritePermission() {
                if (listener != null) {
                    listener.updateCategorySetup(111);
                }
            }
        });
        profileRv.setAdapter(adapter);
    }

    private void deletePerm(DocProfilePermAdapter adapter, DocumentPermission object, int position) {
        // The response instance is updated first, so any later rebuild from it no longer contains
        // the removed permission. The adapter then drops the item and animates the row at
        // position.
        documentResponse.deletePermFromListMap(object);
        adapter.removePerm(object);
        adapter.notifyItemRemoved(position);
        if(listener != null) {
            listener.updateCategorySetup(111);
        }
    }

    private void showPermissionSelection() {
        // isChild stays true for a null or empty list and turns false at the first permission
        // whose orgLvl is "0", ignoring case.
        boolean isChild = true;
        if (documentResponse.getPermArray() != null && !documentResponse.getPermArray().isEmpty()) {
            for (DocumentPermission obj : documentResponse.getPermArray()) {
                if ("0".equalsIgnoreCase(obj.getOrgLvl())) {
                    isChild = false;
                    break;
                }
            }
        }
        // The whole permission response goes to the sheet as a Gson JSON string; categoryId is -1
        // when no category was given.
        String result = new DRGsonFactory(context).getGSONParser().create().toJson(permissionResponse);
        int categoryId = categorySetupModel !=null ? categorySetupModel.getCatId(): -1;
        // This fragment is passed as the UpdateListInterface, so the bottom sheet calls
        // refreshList after a change.
        DocPermSelectionBottomSheet dialogFragment = DocPermSelectionBottomSheet.newInstance(context, true, result, categoryId, this, isChild);
        dialogFragment.show(((CategoryPermHolderActivity) context).getSupportFragmentManager(), "");
    }

    @Override
    public void refreshList() {
        setProfilePermRecycler();
        if(listener != null) {
            listener.updateCategorySetup(111);
        }

    }


    /**
     * Change callback for the host; every call in this class passes 111.
     */
    public interface UserPermUpdater {
        void updateCategorySetup(int getCode);
    }


    /**
     * return comma separated string for categoryId
     *
     * @param categoryId-for getting   comma separated form of the category id
     */
    public String getCommaSeparatedString(String categoryId) {
        // Drops the first and last characters when the length is over 2, e.g. "[4,9]" gives "4,9".
        // Null, empty and strings of up to 2 characters come back unchanged, e.g. "[]".
        if (!TextUtils.isEmpty(categoryId) && categoryId.length() > 2) {
            categoryId = categoryId.substring(1, categoryId.length() - 1);
        }
        return categoryId;
    }
}
