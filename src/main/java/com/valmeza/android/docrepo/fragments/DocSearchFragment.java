/*
 * Builds the document search filter form, keeping all filter state in the DocumentFilter singleton
 * rather than in the fragment. onCreateView finds the views through initView, and
 * onActivityCreated calls initListeners, which either restores the form from an applied filter or
 * resets it. Text watchers then write name and tag into the filter as the user types, and the
 * radio group switches between all documents and a chosen category and folder. Choosing "selected"
 * loads categories, selects the first one automatically and then loads that category's folders.
 * Apply requires a name or tag, marks the filter applied, and either posts DocumentSearchUpdate on
 * tablets or opens DocSearchActivity.
 */
package com.valmeza.android.docrepo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocListSelectionActivity;
import com.valmeza.android.docrepo.activities.DocSearchActivity;
import com.valmeza.android.docrepo.events.DocumentSearchUpdate;
import com.valmeza.android.docrepo.manegers.DocumentFilter;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse;
import com.valmeza.android.docrepo.workers.NavigationOptionWorker;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.animations.Shake;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;
import com.valmeza.android.utils.views.RSPEditClearView;
import com.valmeza.android.utils.views.RSPItemSelectionView;
import com.valmeza.android.utils.views.RSPRadioButton;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the clear and apply buttons and clicks on the category and folder rows.
 */
public class DocSearchFragment extends PagerFragment implements View.OnClickListener, RSPItemSelectionView.OnViewClickListener {

    private View layoutSearchTag;
    private View layoutSearchText;
    private RSPEditClearView filterSearchEdit;
    private RSPEditClearView filterSearchTagEdit;
    private RadioGroup filterRadioGroup;
    private RSPRadioButton rbFilterAll, rbFilterSelected;
    private View selectionLayout;
    private RSPItemSelectionView categoryItem, folderItem;

    /**
     * Folder options from the last successful getFolderList; the folder picker cannot open while
     * this is null.
     */
    private FolderOptionResponse folderOptionResponse;
    /**
     * Category options from the last successful getCategoryList, passed to the category picker as
     * loaded, even if null.
     */
    private CategoryOptionResponse categoryOptionResponse;
    /**
     * Prevents a second pair of text watchers when initListeners runs again after clear; initView
     * resets it because new edit views start without watchers.
     */
    private boolean watchersAdded;

    /**
     * The loader is started with -1 as its option id, and only the category part of its result is
     * read.
     */
    private void getCategoryList() {
        categoryItem.showProgressBar();
        NavigationOptionWorker worker = new NavigationOptionWorker(context, -1, new LoaderCallbacks<NavigationOptionWorker.OptionResponse>() {
            @Override
            public void onFail(LoaderError loaderError) {
                categoryItem.stopProgressBar();
            }

            @Override
            public void onSuccess(NavigationOptionWorker.OptionResponse optionResponse) {
                categoryItem.stopProgressBar();
                if (optionResponse.getCategoryOptionResponse() != null) {
                    categoryOptionResponse = optionResponse.getCategoryOptionResponse();
                    // The first option becomes the selected category and triggers the folder load;
                    // if there is no first option, the selection and folders stay as they were.
                    CategoryOption firstOption = categoryOptionResponse.getFirstOption();
                    if (firstOption != null) {
                        DocumentFilter.Companion.getInstance().setCategoryOption(firstOption);
                        // The category is stored first because getFolderList reads it from
                        // DocumentFilter.
                        getFolderList();
                        updateSelectionView();
                    }
                }
            }
        });
        worker.load();
    }

    private void getFilterResult() {
        if (validateFilter()) {
            DocumentFilter.Companion.getInstance().setFilterApplied(true);
            // On tablets the result is announced by posting DocumentSearchUpdate on the default
            // EventBus instead of opening DocSearchActivity.
            if (AndroidUtils.isTab(context)) {
                EventBus.getDefault().post(new DocumentSearchUpdate());
            } else {
                Intent intent = new Intent(context, DocSearchActivity.class);
                startActivity(intent);
            }
        }
    }

    private void getFolderList() {
        folderItem.showProgressBar();
        CategoryOption categoryOption = DocumentFilter.Companion.getInstance().getCategoryOption();
        // With no category selected, folders are requested with id 0.
        int optionId = categoryOption != null ? categoryOption.getId() : 0;
        NavigationOptionWorker worker = new NavigationOptionWorker(context, optionId, new LoaderCallbacks<NavigationOptionWorker.OptionResponse>() {
            @Override
            public void onFail(LoaderError loaderError) {
                folderItem.stopProgressBar();
            }

            @Override
            public void onSuccess(NavigationOptionWorker.OptionResponse optionResponse) {
                folderItem.stopProgressBar();
                // A result without folder options keeps the previously loaded folders.
                if (optionResponse.getFolderOptionResponse() != null) {
                    folderOptionResponse = optionResponse.getFolderOptionResponse();
                    RflxLoggerUtil.INSTANCE.d("", "onSuccess: ");
                    updateSelectionView();
                }
            }
        });
        worker.load();
    }

    private void initListeners() {
        // An applied filter is written back into the form; otherwise the singleton is cleared and
        // the fields are reset.
        if (DocumentFilter.Companion.getInstance().isFilterApplied()) {
            // Empty stored values leave the field's current text untouched.
            if (!TextUtils.isEmpty(DocumentFilter.Companion.getInstance().getFilterName())) {
                filterSearchEdit.setText(DocumentFilter.Companion.getInstance().getFilterName());
            }

            if (!TextUtils.isEmpty(DocumentFilter.Companion.getInstance().getFilterTag())) {
                filterSearchTagEdit.setText(DocumentFilter.Companion.getInstance().getFilterTag());
            }
            if (DocumentFilter.Companion.getInstance().isFilterAll()) {
                // On the first call the group listener is not yet set, so checking a button here
                // restores state without reloading categories.
                rbFilterAll.setChecked(true);
            } else {
                rbFilterSelected.setChecked(true);
                // Restoring "selected" shows the stored category and folder without reloading
                // them.
                selectionLayout.setVisibility(View.VISIBLE);
                updateSelectionView();
            }
        } else {
            DocumentFilter.Companion.clearInstance();
            // Once watchers exist, setting empty text fires afterTextChanged, which stores null,
            // matching the cleared filter.
            filterSearchEdit.setText("");
            filterSearchTagEdit.setText("");
            rbFilterAll.setChecked(true);
        }

        if (!watchersAdded) {
            watchersAdded = true;
            filterSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty text is stored as null, so validateFilter treats a cleared field as
                    // missing.
                    if (editable.length() > 0) {
                        DocumentFilter.Companion.getInstance().setFilterName(editable.toString());
                    } else {
                        DocumentFilter.Companion.getInstance().setFilterName(null);
                    }
                }
            });

            filterSearchTagEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() > 0) {
                        DocumentFilter.Companion.getInstance().setFilterTag(editable.toString());
                    } else {
                        DocumentFilter.Companion.getInstance().setFilterTag(null);
                    }
                }
            });
        }

        // Set on every call; each call replaces the previous group listener.
        filterRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbFilterAll) {
                    initialiseSelectionLamont(true);
                } else if (checkedId == R.id.rbFilterSelected) {
                    initialiseSelectionLamont(false);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
    }

    private void initView(View view) {
        layoutSearchTag = view.findViewById(R.id.layoutSearchTag);
        layoutSearchText = view.findViewById(R.id.layoutSearchText);
        ((TextView) view.findViewById(R.id.tvSearchText)).setText(String.format("%s : ", getString(R.string.SEARCH_TEXT)));
        ((TextView) view.findViewById(R.id.tvSearchTag)).setText(String.format("%s : ", getString(R.string.TAGS)));
        filterSearchEdit = view.findViewById(R.id.filterSearchEdit);
        filterSearchTagEdit = view.findViewById(R.id.filterSearchTagEdit);
        // A fresh view means fresh edit views, so watchers must be added again by initListeners.
        watchersAdded = false;

        filterRadioGroup = view.findViewById(R.id.filterRadioGroup);
        rbFilterAll = view.findViewById(R.id.rbFilterAll);
        rbFilterSelected = view.findViewById(R.id.rbFilterSelected);

        view.findViewById(R.id.clear_button).setOnClickListener(this);
        view.findViewById(R.id.apply_button).setOnClickListener(this);

        selectionLayout = view.findViewById(R.id.selectionLayout);
        categoryItem = view.findViewById(R.id.categoryItem);
        categoryItem.setListener(this);
        folderItem = view.findViewById(R.id.folderItem);
        folderItem.setListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View searchView = inflater.inflate(R.layout.fragment_doc_serach, container, false);
        View view = addIntoMainView(inflater, container, searchView);

        initView(view);

        return view;
    }

    /**
     * Passes an empty arguments bundle; nothing in this fragment reads it.
     */
    public static DocSearchFragment newInstance() {
        DocSearchFragment fragment = new DocSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clear_button) {
            // After clearInstance the filter is no longer applied, so initListeners takes its
            // reset branch; on tablets DocumentSearchUpdate(true) is posted.
            DocumentFilter.Companion.clearInstance();
            initListeners();
            if (AndroidUtils.isTab(context)) {
                EventBus.getDefault().post(new DocumentSearchUpdate(true));
            }
        } else if (id == R.id.apply_button) {
            getFilterResult();
        }
    }

    /**
     * "All" hides the selection and clears category and folder; "selected" shows it and reloads
     * categories, which resets the category to the first option.
     */
    private void initialiseSelectionLamont(boolean isFilterAll) {
        DocumentFilter.Companion.getInstance().setFilterAll(isFilterAll);
        if (isFilterAll) {
            selectionLayout.setVisibility(View.GONE);
            DocumentFilter.Companion.getInstance().setCategoryOption(null);
            DocumentFilter.Companion.getInstance().setFolderOption(null);
            updateSelectionView();
        } else {
            selectionLayout.setVisibility(View.VISIBLE);
            getCategoryList();
        }
    }

    private void updateSelectionView() {
        // An unset option shows as empty text.
        if (DocumentFilter.Companion.getInstance().getCategoryOption() != null) {
            categoryItem.setSelectionText(DocumentFilter.Companion.getInstance().getCategoryOption().getName());
        } else {
            categoryItem.setSelectionText("");
        }

        if (DocumentFilter.Companion.getInstance().getFolderOption() != null) {
            folderItem.setSelectionText(DocumentFilter.Companion.getInstance().getFolderOption().getName());
        } else {
            folderItem.setSelectionText("");
        }
    }

    @Override
    public void onRowViewClicked(int viewId) {
        Intent intent = new Intent(context, DocListSelectionActivity.class);
        int requestCode;
        // Category uses request code 111 and folder 222; only 111 triggers extra work in
        // onActivityResult.
        if (viewId == R.id.categoryItem) {
            intent.putExtra("CATEGORY_ITEM", categoryOptionResponse);
            requestCode = 111;
        } else if (viewId == R.id.folderItem) {
            // The folder picker waits until folders have loaded; an error message from the load is
            // shown instead of opening it.
            if (folderOptionResponse == null) {
                return;
            }
            if (!TextUtils.isEmpty(folderOptionResponse.getErrorMsg())) {
                Toast.makeText(context, folderOptionResponse.getErrorMsg(), Toast.LENGTH_SHORT).show();
                return;
            }

            intent.putExtra("FOLDER_ITEM", folderOptionResponse);
            requestCode = 222;
        } else {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Labels are reread from DocumentFilter after every return, including a cancelled one.
        updateSelectionView();
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            // A newly chosen category clears the folder and loads that category's folders.
            DocumentFilter.Companion.getInstance().setFolderOption(null);
            updateSelectionView();
            getFolderList();
        }
    }

    /**
     * Valid when name or tag is non-empty, for example empty name with tag "x"; category and
     * folder are not required.
     */
    private boolean validateFilter() {
        DocumentFilter filter = DocumentFilter.Companion.getInstance();
        boolean isTextEmpty = TextUtils.isEmpty(filter.getFilterName());
        boolean isTagEmpty = TextUtils.isEmpty(filter.getFilterTag());
        if (isTextEmpty && isTagEmpty) {
            Toast.makeText(context, getString(R.string.VALID_SEARCH_TXT), Toast.LENGTH_SHORT).show();
            shakeView(layoutSearchTag);
            shakeView(layoutSearchText);
            filterSearchEdit.requestFocus();
            return false;
        }
        return true;
    }

    private void shakeView(View layoutSearchTag) {
        // Each shake lasts 800 ms.
        new Shake(context, layoutSearchTag).setDuration(800).start();
    }
}
