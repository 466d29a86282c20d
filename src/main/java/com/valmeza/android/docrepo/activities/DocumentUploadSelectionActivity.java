/*
 * Shows one selectable list for the upload form, holding document icons, document languages or
 * permission profiles, chosen by which intent extras are present. A tap on an icon or a language
 * writes the choice straight into the shared UploadDocumentResponse and finishes with RESULT_OK.
 * In permission mode, onCreate parses a JSON map of group code to DocumentPermission, and onResume
 * builds the list against a set of selected group codes. The toolbar done button merges the chosen
 * permissions into the document or category response before finishing. The selected codes survive
 * recreation through the saved state.
 */
package com.valmeza.android.docrepo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.UploadDocumentIconAdapter;
import com.valmeza.android.docrepo.adapters.UploadDocumentLanguageAdapter;
import com.valmeza.android.docrepo.adapters.UploadDocumentProfileAdapter;
import com.valmeza.android.docrepo.models.documentdetails.DocumentIcon;
import com.valmeza.android.docrepo.models.documentdetails.DocumentIconResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.responseholders.BaseResponse;
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DocumentUploadSelectionActivity extends DRBaseActivity implements View.OnClickListener {
    private RSPEmptySupportRecyclerView recyclerView;
    private boolean forProfilePerm, forCategorySetup, forLanguageView;
    private String title = "";
    /**
     * Maps group code to permission, parsed from the uploadPermissionResponse JSON; it stays null
     * when that extra is empty.
     */
    private HashMap<String, DocumentPermission> uploadPermRespMap;
    private ImageButton ibUtilityDone;
    /**
     * Group codes of the chosen profiles. The profile adapter gets the same set object, and
     * setResultPermDetails reads it to build the result.
     */
    private HashSet<String> selectionSet;
    private ArrayList<DocumentLanguage> languageResponse;

    /**
     * True for a fresh start, false when the activity is created from saved state.
     */
    boolean isFirstTime;

    private void getPermissionMap()
    {
        // Only permission mode resets the selection and parses the map; in other modes
        // selectionSet stays null unless onRestoreInstanceState sets it.
        if(forProfilePerm)
        {
            selectionSet = new HashSet<>(0);
            String json = getIntent().getStringExtra("uploadPermissionResponse");
            if (!TextUtils.isEmpty(json)) {
                DRGsonFactory drGsonFactory = new DRGsonFactory(this);
                // type token for HashMap<String, DocumentPermission>
                Type type = new TypeToken<HashMap<String, DocumentPermission>>(){}.getType();
                uploadPermRespMap = (HashMap<String, DocumentPermission>) drGsonFactory.getGSONParser().create().fromJson(json, type);
            }
        }
    }

    private void initToolbar() {
        Toolbar utilityToolbar = (Toolbar) findViewById(R.id.toolbar);
        utilityToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(utilityToolbar);
        // The done button and the profile list exist only in permission mode. Since onResume calls
        // this method every time, the list adapter is rebuilt on each resume from the current
        // selection.
        if(forProfilePerm) {
            ibUtilityDone = (ImageButton) utilityToolbar.findViewById(R.id.ibUtilityBtn3);
            ibUtilityDone.setOnClickListener(this);
            setToolbarButtonVisibility();
        }
        setTitle(title);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ibUtilityBtn3) {
            setResultPermDetails();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = savedInstanceState == null;
        title = getString(R.string.SELECT_PERMISSIONS);

        setContentView(R.layout.activity_document_upload_selection);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_diver));
        recyclerView.setEmptyView(findViewById(R.id.emptyView));

        // The intent title replaces the default set above, even when the extra is missing and this
        // yields null.
        title = getIntent().getStringExtra("title");
        forProfilePerm = getIntent().hasExtra("uploadPermissionResponse");
        forCategorySetup = getIntent().hasExtra("forCategorySetup");
        // Icon mode takes precedence over language mode when both extras are present; permission
        // mode is set separately and its list is built in onResume.
        boolean forIconView = getIntent().hasExtra("forIconView");

        if (getIntent().hasExtra("languageResponse")) {
            forLanguageView = true;
            languageResponse = (ArrayList<DocumentLanguage>) getIntent().getSerializableExtra("languageResponse");
        }

        // The permission JSON is parsed on every creation. On recreation the selection reset here
        // is replaced by the one onRestoreInstanceState reads back.
        getPermissionMap();

        if (forIconView) {
            setIconAdapter();
        } else if (forLanguageView) {
            setLanguageAdapter();
        }
    }

    private void setIconAdapter() {
        DocumentIconResponse iconResponse = (DocumentIconResponse) GlobalData.getInstance()
                .get("D102", DocumentIconResponse.class);

        // With no cached non-empty icon list, no adapter is set on the recycler.
        if (iconResponse == null ||
                iconResponse.getIconArrayList() == null ||
                iconResponse.getIconArrayList().isEmpty()) {
            return;
        }

        recyclerView.setAdapter(new UploadDocumentIconAdapter(this, iconResponse.getIconArrayList(),
                UploadDocumentResponse.getInstance().getIconPath(), new UploadDocumentIconAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(@NonNull DocumentIcon documentIcon) {
                // The choice travels through the shared UploadDocumentResponse singleton; the
                // returned intent only signals RESULT_OK and holds an empty documentResponse
                // extra.
                UploadDocumentResponse.getInstance().setIconPath(documentIcon.getIocnPath());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("documentResponse", "");
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    private void setLanguageAdapter() {
        recyclerView.setAdapter(new UploadDocumentLanguageAdapter(languageResponse,
                UploadDocumentResponse.getInstance().getLangCode().getLANG_ALPHA_CODE(), new UploadDocumentLanguageAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(@NonNull DocumentLanguage language) {
                // As with icons, the chosen language is stored on the singleton before the screen
                // finishes.
                UploadDocumentResponse.getInstance().setLangCode(language);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("documentResponse", "");
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    private void setProfileListRecycler()
    {
        UploadDocumentProfileAdapter adapter;
        // A null or empty map gives an adapter over a new empty map, so the adapter never receives
        // null.
        if(uploadPermRespMap!=null && !uploadPermRespMap.isEmpty()) {
            adapter = new UploadDocumentProfileAdapter(uploadPermRespMap);
        } else {
            adapter = new UploadDocumentProfileAdapter(new HashMap<>(0, 1.0F));
        }
        // The same set object is handed over, so any change made to it through the adapter is what
        // setResultPermDetails later reads.
        adapter.setSelectedProfileSet(selectionSet);
        recyclerView.setAdapter(adapter);

    }


    private void setResultPermDetails()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        BaseResponse baseResponses;
        // Category setup edits UploadAddCategoryResponse; every other case edits the document
        // response.
        if(forCategorySetup) {
            baseResponses = UploadAddCategoryResponse.getInstance();
        } else {
            baseResponses = UploadDocumentResponse.getInstance();
        }
        // With no response singleton, nothing is changed, but the screen still finishes with
        // RESULT_OK.
        if (baseResponses != null) {
            ArrayList<DocumentPermission> list = baseResponses.getPermArray();
            if(list==null || list.isEmpty()) {
                list = new ArrayList<>(0);
            }
            // The existing permissions go into a HashSet, so re-adding one that is already
            // present, by DocumentPermission equality, adds no duplicate; the new list's order
            // follows the set, not the old list.
            HashSet<DocumentPermission> currentList = new HashSet<>(list);
            // Selected codes are added to the existing entries and codes absent from the map are
            // skipped; existing entries outside the selection are kept. An empty or null selection
            // clears everything. Example: existing [A] with selection {B} gives {A, B}; an empty
            // selection gives [].
            if(selectionSet!=null && !selectionSet.isEmpty()) {
                for(String groupCode : selectionSet) {
                    DocumentPermission perm = uploadPermRespMap.get(groupCode);
                    if(perm != null) {
                        currentList.add(perm);
                    }
                }
            } else {
                currentList.clear();
            }
            baseResponses.setPermArray(new ArrayList<>(currentList));
            bundle.putSerializable("documentResponse", "");
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs between onStart and onResume, so the restored set is in place before onResume
        // builds the profile list; a missing or empty list gives an empty set.
        ArrayList<String> permSet = savedInstanceState.getStringArrayList("selectionSet");
        if(permSet == null || permSet.isEmpty()) {
            selectionSet = new HashSet<>(0);
        } else {
            selectionSet = new HashSet<>(permSet);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initToolbar();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // An empty selection is not saved; restore treats the missing key as an empty set, so both
        // cases end the same way.
        if(selectionSet!=null && !selectionSet.isEmpty()) {
            outState.putSerializable("selectionSet", new ArrayList<>(selectionSet));
        }
    }

    /**
     * Builds the profile list, then shows the done button; ibUtilityDone must already be set,
     * which initToolbar does before calling this.
     */
    private void setToolbarButtonVisibility(){
        setProfileListRecycler();
        ibUtilityDone.setVisibility(View.VISIBLE);
    }
}
