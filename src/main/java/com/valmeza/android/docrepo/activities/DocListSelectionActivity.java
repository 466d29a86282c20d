/*
 * Shows one searchable list, chosen by the intent extras, and returns the item the user taps to
 * the calling screen. onCreate picks the list kind from the first matching extra key and fills one
 * data field. The data comes from the manager's org map, from GlobalData JSON, from JSON in the
 * extras, or from a Serializable category or folder response. onSearchText rebuilds the adapter
 * whenever the search view reports text, filtering that field by a case-insensitive substring
 * match. Each pick callback puts the item into the result intent, or for categories and folders
 * writes it to a singleton, sets RESULT_OK and closes the screen after a short delay.
 */
package com.valmeza.android.docrepo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DeptDataAdapter;
import com.valmeza.android.docrepo.adapters.EntityDataAdapter;
import com.valmeza.android.docrepo.adapters.EventDataAdapter;
import com.valmeza.android.docrepo.adapters.OptionAdapter;
import com.valmeza.android.docrepo.adapters.OrgDataAdapter;
import com.valmeza.android.docrepo.adapters.ProfileDataAdapter;
import com.valmeza.android.docrepo.adapters.UnitDataAdapter;
import com.valmeza.android.docrepo.adapters.UserDataAdapter;
import com.valmeza.android.docrepo.manegers.DocumentFilter;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.models.configdata.DeptData;
import com.valmeza.android.docrepo.models.configdata.EntityData;
import com.valmeza.android.docrepo.models.configdata.EventData;
import com.valmeza.android.docrepo.models.configdata.OrgData;
import com.valmeza.android.docrepo.models.configdata.ProfileData;
import com.valmeza.android.docrepo.models.configdata.UnitData;
import com.valmeza.android.docrepo.models.configdata.UserData;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOption;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.RSPSearchView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DocListSelectionActivity extends DRBaseActivity implements View.OnClickListener, RSPSearchView.SearchTextListener {

    /**
     * At most one of the list fields, categoryItem or folderItem, is set per launch. onSearchText
     * checks them in the same order as onCreate and uses the first non-null one.
     */
    private ArrayList<OrgData> orgDataList;
    private RSPSearchView searchView;
    private RecyclerView resultList;
    private LinearLayoutManager layoutManager;
    private ArrayList<UnitData> unitDataList;
    private ArrayList<DeptData> deptDataList;
    private ArrayList<UserData> userDataList;
    private ArrayList<EntityData> entityDataList;
    private ArrayList<EventData> eventDataList;
    private CategoryOptionResponse categoryItem;
    private FolderOptionResponse folderItem;
    /**
     * True when the caller added FOR_COPY. A picked category or folder then goes to
     * UploadDocumentResponse instead of DocumentFilter.
     */
    private boolean forCopy;
    private ArrayList<ProfileData> profileDataList;

    /**
     * Must run after setContentView, because it looks up views in that layout. It must also run
     * before the extras are handled, because onCreate uses searchView afterwards.
     */
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView imageSearchBack = findViewById(R.id.image_search_back);
        searchView = findViewById(R.id.searchView);
        searchView.setTextListener(this);
        resultList = findViewById(R.id.resultList);
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        layoutManager.setSmoothScrollbarEnabled(true);
        // The RecyclerView's own size does not depend on its contents, so swapping adapters on
        // each search does not resize the list view.
        resultList.setHasFixedSize(true);
        resultList.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
        imageSearchBack.setOnClickListener(this);
    }

    /**
     * Closes after a 200 ms delay instead of at once, and skips the super call, so every back
     * press goes through this delay. The pick handlers call setResult before coming here, so the
     * result is already set when finish runs.
     */
    @Override
    public void onBackPressed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon in the search bar is handled, and it uses the same delayed close as
        // the system back button.
        switch (v.getId()) {
            case R.id.image_search_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dr_activity_form_search);
        // Extras can be null when the screen is started without any. Every data field then stays
        // null, and onSearchText sets no adapter.
        Bundle bundle = getIntent().getExtras();
        initView();
        if (bundle != null) {
            // Keys are tested in this fixed order and only the first one present is used. For
            // example, an intent carrying both DOC_UNIT_LIST and DOC_DEPT_LIST shows units only.
            if (bundle.containsKey("ORG_DATA_LIST")) {
                // Org levels come from the manager's in-memory map, not from the extra, whose
                // value is never read. The list follows the map's value order.
                HashMap orgLvlMap = DocumentRepositoryManager.getInstance().getOrgLvlMap();
                orgDataList = new ArrayList<>(orgLvlMap.values());
                setTitle(getString(R.string.ORG_LEVEL));
            } else if (bundle.containsKey("DOC_UNIT_LIST")) {
                // Unit and profile lists are read as JSON from GlobalData under the same name as
                // the extra, so the caller must have stored them there first. If the stored string
                // is null, Gson returns null and this list stays null.
                String string = GlobalData.getInstance().getString("DOC_UNIT_LIST");
                unitDataList = new DRGsonFactory(this).getGSONParser().create().fromJson(string, new TypeToken<ArrayList<UnitData>>() {
                }.getType());
                setTitle(getString(R.string.UNIT));
            } else if (bundle.containsKey("DOC_PROFILE_LIST")) {
                String string = GlobalData.getInstance().getString("DOC_PROFILE_LIST");
                profileDataList = new DRGsonFactory(this).getGSONParser().create().fromJson(string, new TypeToken<ArrayList<ProfileData>>() {}.getType());
                setTitle(getString(R.string.PROFILE));
            } else if (bundle.containsKey("DOC_DEPT_LIST")) {
                setTitle(getString(R.string.DEPARTMENT));
                // Department, user, entity and event lists arrive as JSON strings inside the
                // extras themselves.
                String string = bundle.getString("DOC_DEPT_LIST");
                deptDataList = new DRGsonFactory(this).getGSONParser().create().fromJson(string, new TypeToken<ArrayList<DeptData>>() {}.getType());
            } else if (bundle.containsKey("DOC_USER_LIST")) {
                setTitle(getString(R.string.USER));
                String string = bundle.getString("DOC_USER_LIST");
                userDataList = new DRGsonFactory(this).getGSONParser().create().fromJson(string, new TypeToken<ArrayList<UserData>>() {}.getType());
            } else if (bundle.containsKey("DOC_ENTITY_LIST")) {
                setTitle(getString(R.string.ENTITY));
                String string = bundle.getString("DOC_ENTITY_LIST");
                entityDataList = new DRGsonFactory(this).getGSONParser().create().fromJson(string, new TypeToken<ArrayList<EntityData>>() {}.getType());
            } else if (bundle.containsKey("DOC_EVENT_LIST")) {
                setTitle(getString(R.string.EVENT));
                String string = bundle.getString("DOC_EVENT_LIST");
                eventDataList = new DRGsonFactory(this).getGSONParser().create().fromJson(string, new TypeToken<ArrayList<EventData>>() {}.getType());
            } else if (bundle.containsKey("CATEGORY_ITEM")) {
                // Category and folder responses arrive as Serializable extras, and FOR_COPY is
                // checked only for these two kinds.
                categoryItem = (CategoryOptionResponse) getIntent().getSerializableExtra("CATEGORY_ITEM");
                setTitle(getString(R.string.CATEGORY));
                forCopy = bundle.containsKey("FOR_COPY");
            } else if (bundle.containsKey("FOLDER_ITEM")) {
                folderItem = (FolderOptionResponse) getIntent().getSerializableExtra("FOLDER_ITEM");
                setTitle(getString(R.string.FOLDER));
                forCopy = bundle.containsKey("FOR_COPY");
            }
        }
        // Runs for every kind, including the case with no extras.
        searchView.setHint(getString(R.string.SEARCH));
        searchView.setText("");
    }

    @Override
    public void onSearchText(@NonNull String s) {
        RecyclerView.Adapter adapter = null;
        if (orgDataList != null) {
            ArrayList<OrgData> filterData = new ArrayList<>();
            for (int i = 0; i < orgDataList.size(); i++) {
                OrgData orgData = orgDataList.get(i);
                // Both sides are lowercased with the default locale. getGrpName must return
                // non-null, because calling toLowerCase on null throws; the same applies to the
                // name getters in the later branches.
                if (orgData.getGrpName().toLowerCase().contains(s.toLowerCase())) {
                    filterData.add(orgData);
                }
            }
            // The anonymous subclass supplies the pick action. The chosen org goes back as the
            // ORG_DATA extra with RESULT_OK, and the screen then closes through the delayed
            // onBackPressed. The unit, department, user, entity and event branches follow the same
            // pattern with their own extra keys.
            adapter = new OrgDataAdapter(this, filterData) {
                @Override
                public void onOrgDataSelected(@NonNull OrgData orgData) {

                    Intent intent = new Intent();
                    intent.putExtra("ORG_DATA", orgData);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
        } else if (unitDataList != null) {
            ArrayList<UnitData> filterData = new ArrayList<>();
            for (int i = 0; i < unitDataList.size(); i++) {
                UnitData unitData = unitDataList.get(i);
                if (unitData.getStoreName().toLowerCase().contains(s.toLowerCase())) {
                    filterData.add(unitData);
                }
            }
            adapter = new UnitDataAdapter(this, filterData) {
                @Override
                public void onUnitDataSelected(@NonNull UnitData unitData) {

                    Intent intent = new Intent();
                    intent.putExtra("UNIT_DATA", unitData);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
        } else if (profileDataList != null) {
            ArrayList<ProfileData> filterData = new ArrayList<>();
            for (int i = 0; i < profileDataList.size(); i++) {
                ProfileData profileData = profileDataList.get(i);
                if (profileData.getProfileName().toLowerCase().contains(s.toLowerCase())) {
                    filterData.add(profileData);
                }
            }
            adapter = new ProfileDataAdapter(this, filterData) {
                @Override
                public void onProfileDataSelected(ProfileData profileData) {
                    Intent intent = new Intent();
                    // Profiles go back as a JSON string rather than as the object, serialized with
                    // the same Gson setup that parsed the list.
                    intent.putExtra("PROFILE_DATA", new DRGsonFactory(DocListSelectionActivity.this).getGSONParser().create().toJson(profileData));
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
        } else if (deptDataList != null) {
            ArrayList<DeptData> filter = new ArrayList<>();
            for (int i = 0; i < deptDataList.size(); i++) {
                DeptData deptData = deptDataList.get(i);
                if (deptData.getDeptName().toLowerCase().contains(s.toLowerCase())) {
                    filter.add(deptData);
                }
            }
            adapter = new DeptDataAdapter(this, filter) {
                @Override
                public void onDeptDataSelected(DeptData deptData) {

                    Intent intent = new Intent();
                    intent.putExtra("DEPT_DATA", deptData);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
        } else if (userDataList != null) {
            ArrayList<UserData> filter = new ArrayList<>();
            for (int i = 0; i < userDataList.size(); i++) {
                UserData userData = userDataList.get(i);
                if (userData.getUserName().toLowerCase().contains(s.toLowerCase())) {
                    filter.add(userData);
                }
            }
            adapter = new UserDataAdapter(this, filter) {
                @Override
                public void onUserDataSelected(UserData userData) {

                    Intent intent = new Intent();
                    intent.putExtra("USER_DATA", userData);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
        } else if (entityDataList != null) {
            ArrayList<EntityData> filter = new ArrayList<>();
            for (int i = 0; i < entityDataList.size(); i++) {
                EntityData entityData = entityDataList.get(i);
                if (entityData.getText().toLowerCase().contains(s.toLowerCase())) {
                    filter.add(entityData);
                }
            }
            adapter = new EntityDataAdapter(this, filter) {
                @Override
                public void onEntityDataSelected(EntityData entityData) {

                    Intent intent = new Intent();
                    intent.putExtra("ENTITY_DATA", entityData);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
        } else if (eventDataList != null) {
            ArrayList<EventData> filter = new ArrayList<>();
            for (int i = 0; i < eventDataList.size(); i++) {
                EventData eventData = eventDataList.get(i);
                if (eventData.getText().toLowerCase().contains(s.toLowerCase())) {
                    filter.add(eventData);
                }
            }
            adapter = new EventDataAdapter(this, filter) {
                @Override
                public void onEventDataSelected(EventData eventData) {

                    Intent intent = new Intent();
                    intent.putExtra("EVENT_DATA", eventData);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            };
        } else if (categoryItem != null && categoryItem.getOptionMap() != null && !categoryItem.getOptionMap().isEmpty()) {
            List<String> filteredArrayList = new ArrayList<>();
            // Filtering walks getOptIdArr rather than the map, so results follow that id order.
            // Empty ids, and ids with no entry in the map, are skipped. For example, ids ["a", "",
            // "b"] with only "a" in the map can yield at most ["a"].
            List<String> optionArrayList = categoryItem.getOptIdArr();
            LinkedHashMap<String, CategoryOption> optionMap = categoryItem.getOptionMap();
            for (int i = 0; i < optionArrayList.size(); i++) {
                String id = optionArrayList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    CategoryOption categoryOption = optionMap.get(id);
                    if (categoryOption != null && categoryOption.getName().toLowerCase().contains(s.toLowerCase())) {
                        filteredArrayList.add(id);
                    }
                }
            }
            // This branch attaches its adapter directly and leaves the local adapter null, so the
            // final setAdapter call is skipped.
            resultList.setAdapter(new OptionAdapter(filteredArrayList, optionMap, forCopy) {
                @Override
                public void onCategorySelected(CategoryOption categoryOption) {
                    // The chosen category is stored in a singleton, not in the intent. The result
                    // intent carries only an empty CATEGORY_ITEM extra.
                    Intent intent = new Intent();
                    if (DocListSelectionActivity.this.forCopy) {
                        UploadDocumentResponse.getInstance().setCategoryOption(categoryOption);
                    } else {
                        DocumentFilter.Companion.getInstance().setCategoryOption(categoryOption);
                    }
                    intent.putExtra("CATEGORY_ITEM", "");
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }

                // Left empty because this adapter is built for categories; folder picks are
                // handled in the folder branch.
                @Override
                public void onFolderSelected(FolderOption folderOption) {

                }
            });
        } else if (folderItem != null && folderItem.getOptionMap() != null && !folderItem.getOptionMap().isEmpty()) {
            // Mirrors the category branch, with the same id-order walk and the same skipping of
            // empty or unmapped ids.
            List<String> filteredArrayList = new ArrayList<>();
            List<String> optionArrayList = folderItem.getOptIdArr();
            LinkedHashMap<String, FolderOption> optionMap = folderItem.getOptionMap();
            for (int i = 0; i < optionArrayList.size(); i++) {
                String id = optionArrayList.get(i);
                if (!TextUtils.isEmpty(id)) {
                    FolderOption folderOption = optionMap.get(id);
                    if (folderOption != null && folderOption.getName().toLowerCase().contains(s.toLowerCase())) {
                        filteredArrayList.add(id);
                    }
                }
            }
            // The extra true argument is passed only for folders; the rest matches the category
            // adapter.
            resultList.setAdapter(new OptionAdapter(filteredArrayList, optionMap, forCopy, true) {
                @Override
                public void onCategorySelected(CategoryOption categoryOption) {}

                @Override
                public void onFolderSelected(FolderOption folderOption) {
                    Intent intent = new Intent();
                    intent.putExtra("FOLDER_ITEM", "");
                    if (DocListSelectionActivity.this.forCopy) {
                        UploadDocumentResponse.getInstance().setFolderOption(folderOption);
                    } else if (DocumentFilter.Companion.getInstance().getFolderOption() != null && DocumentFilter.Companion.getInstance().getFolderOption().equals(folderOption)) {
                        DocumentFilter.Companion.getInstance().setFolderOption(null);
                    } else {
                        DocumentFilter.Companion.getInstance().setFolderOption(folderOption);
                    }
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            });
        }

        // Null after the category and folder branches, which attach their own adapter, and when no
        // data was loaded. In those cases the adapter already attached stays in place.
        if (adapter != null) {
            resultList.setAdapter(adapter);
        }
    }
}
