/*
 * Builds the upload or copy form for a document as a list of rows identified by integer view
 * types, and sends the adapter's requests for dates, pickers and folder or category choices to
 * other screens. The form's values live in the UploadDocumentResponse instance taken in
 * onActivityCreated; row callbacks and returned activity results write into it and then redraw the
 * list. onCreate reads the optional DOCUMENT_MODEL argument, onCreateView sets up the
 * RecyclerView, and onActivityCreated builds the rows, so the arguments and the view exist before
 * any row is created. Results come back in onActivityResult, keyed by the request code each screen
 * was launched with.
 */
package com.valmeza.android.docrepo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocListSelectionActivity;
import com.valmeza.android.docrepo.activities.DocumentUploadSelectionActivity;
import com.valmeza.android.docrepo.adapters.DocumentUploadAdapter;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse;
import com.valmeza.android.docrepo.models.navigationoptions.Option;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.docrepo.viewmodel.UploadDocumentViewModel;
import com.valmeza.android.utils.activities.DocumentBrowserActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.dialogs.RflxDatePicker;
import com.valmeza.android.utils.filemanager.utils.FileUtility;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DocumentUploadFragment extends PagerFragment implements DocumentUploadAdapter.OnLayoutViewListener {

    private final String TAG = DocumentUploadFragment.class.getSimpleName();

    /**
     * Null when no DOCUMENT_MODEL argument is given; then the copy rows are never built and
     * onDirectoryOptionChanged does nothing.
     */
    private DocumentModel documentmodel;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter in initRecycler; onUpdate rebuilds its contents in place and keeps the
     * same list object.
     */
    private ArrayList<UploadDocumentViewModel> models;

    /**
     * Taken from UploadDocumentResponse.getInstance in onActivityCreated; holds the type, edit
     * flag, file path and expiry date that the rows read and change.
     */
    private UploadDocumentResponse documentResponse;

    public DocumentUploadFragment() {}

    public static DocumentUploadFragment getInstance(String title, DocumentModel model) {
        DocumentUploadFragment fragment = new DocumentUploadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DOCUMENT_MODEL", model);
        fragment.setTitle(title);
        fragment.setArguments(bundle);
        return fragment;
    }

    // The numbers passed to UploadDocumentViewModel are the row view types of DocumentUploadAdapter
    private void initRecycler() {
        models = new ArrayList<>(0);

        // Copy mode shows a fixed set of five rows; otherwise rows 111 and 113 lead and the rest
        // depend on the document type.
        if (this.documentmodel != null && this.documentmodel.isForCopy()) {
            models.add(new UploadDocumentViewModel(120));
            models.add(new UploadDocumentViewModel(121));
            models.add(new UploadDocumentViewModel(119));
            models.add(new UploadDocumentViewModel(116));
            models.add(new UploadDocumentViewModel(117));
        }
        else {
            models.add(new UploadDocumentViewModel(111));
            models.add(new UploadDocumentViewModel(113));

            setModelList(documentResponse.getType(), models);
        }

        DocumentUploadAdapter adapter = new DocumentUploadAdapter(models, documentResponse, this, this);
        recyclerView.setAdapter(adapter);
        RflxLoggerUtil.INSTANCE.d(TAG, "initRecycler: ");
    }

    /**
     * Appends the type-specific rows after the leading ones. Type D, in any case, adds 119, 116
     * and 117; Z adds 119, 116, 117 and 122; any other type, null included, adds 114 before those
     * four. Outside edit mode Z and other types then add 119 and 118, so a new upload of type X
     * gives 111, 113, 114, 119, 116, 117, 122, 119, 118 (nine rows), while editing it stops at
     * seven.
     */
    private void setModelList(String type, ArrayList<UploadDocumentViewModel> models) {
        if ("D".equalsIgnoreCase(type)) {
            models.add(new UploadDocumentViewModel(119));
            models.add(new UploadDocumentViewModel(116));
            models.add(new UploadDocumentViewModel(117));
        }
        else if ("Z".equalsIgnoreCase(type)) {
            models.add(new UploadDocumentViewModel(119));
            models.add(new UploadDocumentViewModel(116));
            models.add(new UploadDocumentViewModel(117));
            models.add(new UploadDocumentViewModel(122));

            // Editing returns here, so rows 119 and 118 are added only for a new upload.
            if (documentResponse.isForEdit()) {
                return;
            } else {
                models.add(new UploadDocumentViewModel(119));
            }

            models.add(new UploadDocumentViewModel(118));
        }
        else {
            models.add(new UploadDocumentViewModel(114));
            models.add(new UploadDocumentViewModel(119));
            models.add(new UploadDocumentViewModel(116));
            models.add(new UploadDocumentViewModel(117));
            models.add(new UploadDocumentViewModel(122));

            // Same edit cut-off as for type Z.
            if (documentResponse.isForEdit()) {
                return;
            } else {
                models.add(new UploadDocumentViewModel(119));
            }

            models.add(new UploadDocumentViewModel(118));
        }
    }

    /**
     * The selection screen's result comes back under request code 3333 and is handled in
     * onActivityResult.
     */
    private void showIconSelection() {
        Intent intent = new Intent(context, DocumentUploadSelectionActivity.class);
        intent.putExtra("documentResponse", documentResponse);
        intent.putExtra("forIconView", "");
        intent.putExtra("title", getString(R.string.SELECT_ICON));
        startActivityForResult(intent, 3333);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initRecycler, which reads its type and edit flag.
        documentResponse = UploadDocumentResponse.getInstance();
        initRecycler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored and leave the rows as they are.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 4444:
                    // The language (4444) and icon (3333) screens redraw the rows only if their
                    // result carries a documentResponse extra.
                    case 3333: {
                        if (!data.hasExtra("documentResponse")) {
                            return;
                        }
                        break;
                    }

                    case 2222: {
                        String filePath = null;
                        // From Android 10 the returned data goes through FileUtility with a size
                        // limit; older versions take the first path from DocumentBrowserActivity's
                        // list.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // The limit is D12117 megabytes when that setting is non-zero, for
                            // example 5 gives 5 * 1024 * 1024 = 5242880 bytes, and 1048576 bytes
                            // otherwise; onNavigate uses the same rule.
                            long fileSize = GlobalData.getInstance().getInt("D12117") != 0?GlobalData.getInstance().getInt("D12117")*1024*1024:1048576;
                            filePath = FileUtility.INSTANCE.getValidFilePath(context, data, fileSize);
                        } else {
                            ArrayList<String> outputList = DocumentBrowserActivity.getFileList(data);
                            if (outputList != null && !outputList.isEmpty()) {
                                filePath = outputList.get(0);
                            }
                        }

                        // The path is stored only if it is non-empty and accepted by isAllowed;
                        // otherwise the old path stays, and the rows are still redrawn after the
                        // switch.
                        if (filePath != null && !filePath.isEmpty() && DocumentRepositoryManager.getInstance().isAllowed(context, filePath)) {
                            documentResponse.setLocalFilePath(filePath);
                        }
                        break;
                    }

                    // Request code 66 carries results from both the image selector and the video
                    // selector started in onNavigate; the first path in outputList becomes the
                    // file.
                    case 66: {
                        ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
                        if (outputList != null && !outputList.isEmpty()) {
                            documentResponse.setLocalFilePath(outputList.get(0));
                        }
                        break;
                    }
                    case 1111: {
                        if (!data.hasExtra("documentResponse")) {
                            return;
                        }
                        break;
                    }
                    // After a category choice the 121 row is marked for reset and redrawn; indexOf
                    // with a fresh object finds it only through UploadDocumentViewModel's equals.
                    case 5555: {
                        int i = models.indexOf(new UploadDocumentViewModel(121));
                        if (i != -1) {
                            models.get(i).setResetData(true);
                            recyclerView.getAdapter().notifyItemChanged(i);
                            documentResponse.updateObservers(documentResponse.categoryOption);
                        }
                    }
                    // falls through
                    case 6666: {
                        recyclerView.getAdapter().notifyDataSetChanged();
                        documentResponse.updateObservers(documentResponse.folderOption);
                        return;
                    }
                    // Any other request code returns without redrawing.
                    default:
                        return;
                }

                // Shared redraw for the cases that break out of the switch.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The argument is optional; documentmodel stays null if the key is missing or holds null.
        if (getArguments() != null && getArguments().containsKey("DOCUMENT_MODEL")
                && getArguments().getSerializable("DOCUMENT_MODEL") != null) {
            this.documentmodel = (DocumentModel) getArguments().getSerializable("DOCUMENT_MODEL");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_upload, container, false);
        view = addIntoMainView(inflater, container, view);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
        return view;
    }

    @Override
    public void onDateRequest(int view) {
        // The earliest selectable date is today plus getExpiryValue days and the latest is ten
        // years from today; with an expiry value of 30 the picker spans day 30 to year 10.
        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.DATE, DocumentRepositoryManager.getInstance().getExpiryValue());

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, 10);

        Date selectedDate = lastDate.getTime();

        // A stored expiry date is preselected only if it parses and lies in that range; an
        // out-of-range date is thrown into the same catch as a parse failure, so both fall back to
        // the earliest date.
        if (!TextUtils.isEmpty(documentResponse.getExpiryDate())) {
            try {
                selectedDate = DocumentRepositoryManager.getInstance().getSimpleDateFormat().parse(documentResponse.getExpiryDate());

                if (selectedDate.before(lastDate.getTime()) || selectedDate.after(maxDate.getTime())) {
                    throw new Exception("Selected Date is not in min and max range");
                }

            }catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);
                selectedDate = lastDate.getTime();
            }
        }

        try {
            RflxDatePicker.newInstance().
                    setSingleMode()
                    .hideToday()
                    .withSelectedInRange(selectedDate, selectedDate)
                    .inRange(lastDate.getTime(), maxDate.getTime())
                    .listenOn(new RflxDatePicker.OnDateSetListener() {
                        @Override
                        public void onDateSelected(Date startDate, Date endDate) {
                            // The chosen date is stored as text in the manager's date format, the
                            // same format parsed above, and then all rows are redrawn.
                            documentResponse.setExpiryDate(DocumentRepositoryManager.getInstance().getSimpleDateFormat().format(startDate));
                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }).show(getChildFragmentManager());
        }
        catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    @Override
    public void onDirectoryOptionChanged(int action, int pos, Option rootobject) {

        if (this.documentmodel == null) {
            return;
        }

        // Without an option object only action 120 does anything: it redraws the 121 row if
        // present, else the whole list.
        if (rootobject == null) {
            if ((action == 120)) {
                int i = models.indexOf(new UploadDocumentViewModel(121));
                if (i != -1) {
                    recyclerView.getAdapter().notifyItemChanged(i);
                }else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }else {
            Intent intent = new Intent(context, DocListSelectionActivity.class);
            intent.putExtra("FOR_COPY", "");

            // Action 121 sends the option as a folder and returns under 6666; any other action
            // sends it as a category and returns under 5555, and each cast needs the option to be
            // of that type.
            if ((action == 121)) {
                intent.putExtra("FOLDER_ITEM", (FolderOptionResponse) rootobject);
                startActivityForResult(intent, 6666);
            }else {
                intent.putExtra("CATEGORY_ITEM", (CategoryOptionResponse) rootobject);
                startActivityForResult(intent, 5555);
            }
        }
    }

    @Override
    public void onNavigate(int action, int requestCode) {
        Intent intent;
        // 66 is the default request code, so image picks for requestCode 1111 or 2222 also return
        // under 66.
        int req_code = 66;

        if (action == 114) {
            showIconSelection();
        }
        else if (action == 115) {
            // Language options are read from GlobalData as a list through a Gson type token; with
            // none stored the language screen is not opened.
            ArrayList<DocumentLanguage> options = (ArrayList<DocumentLanguage>) GlobalData.getInstance().get("D101", new TypeToken<ArrayList<DocumentLanguage>>() {
            }.getType());

            if (options== null || options.isEmpty()) {
                return;
            }

            intent = new Intent(context, DocumentUploadSelectionActivity.class);
            intent.putExtra("documentResponse", documentResponse);
            intent.putExtra("languageResponse", options);
            intent.putExtra("title", getString(R.string.SELECT_LANGUAGE));
            req_code = 4444;
            startActivityForResult(intent, req_code);
        }
        else if (action == 118) {
            // For action 118 the adapter's requestCode picks the screen: 1111 or 2222 open the
            // image selector, with requestCode == 1111 passed into two of its flags; 3333 opens
            // the document browser, returning under 2222; 6666 opens the video selector with the
            // size limit. Other codes start nothing, and the casts need context to be an Activity.
            if (requestCode == 1111 || requestCode == 2222) {
                intent = ImageSelectorActivity.start((Activity) context, 1, 2, requestCode == 1111, true, false, (requestCode == 1111));
            }
            else if (requestCode == 3333) {
                ArrayList<String> imagesPath = new ArrayList<>(0);
                long fileSize = GlobalData.getInstance().getInt("D12117") != 0?GlobalData.getInstance().getInt("D12117")*1024*1024:1048576;
                intent = DocumentBrowserActivity.getFileBrowserIntent(context, imagesPath, fileSize);
                req_code = 2222;
            }
            else if (requestCode == 6666) {
                long fileSize = GlobalData.getInstance().getInt("D12117") != 0?GlobalData.getInstance().getInt("D12117")*1024*1024:1048576;
                intent = ImageSelectorActivity.startForVideo((Activity) context, fileSize, "");
                req_code = 66;
            }
            else {
                return;
            }

            startActivityForResult(intent, req_code);
        }
    }

    @Override
    public void onUpdate(int action, String oldData) {
        // Ignored until the rows have been built.
        if (documentResponse == null || models == null || models.isEmpty()) {
            return;
        }

        // oldData is stored as the document's new type and decides which rows are rebuilt below.
        this.documentResponse.setType(oldData);

        // Copy mode has no 113 row, so there only the type changes.
        int i = models.indexOf(new UploadDocumentViewModel(113));
        if (i != -1) {
            // Keeps the rows up to and including 113 and appends those for the new type; with 113
            // at index 1, i becomes 2, so 111 and 113 stay and type D adds 119, 116 and 117, for
            // five rows. The prefix is copied into a new list first because clearing models would
            // invalidate a subList view of it.
            ArrayList<UploadDocumentViewModel> list = new ArrayList<>(models.subList(0, ++i));
            setModelList(oldData, list);
            models.clear();
            models.addAll(list);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
