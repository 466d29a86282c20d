/*
 * Expands a category row in a DocumentHierarchyAdapter by loading its children through a
 * DocumentListWorker, shared through a lazily created singleton. A progress dialog can be shown
 * first, and both callback paths close it. A non-empty result marks the category expanded and
 * hands the children to the adapter at the row's position. An empty result shows an error toast
 * instead, and a failure only closes the dialog.
 */
package com.valmeza.android.docrepo.manegers;

import android.content.Context;
import android.widget.Toast;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DocumentHierarchyAdapter;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.workers.DocumentListWorker;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

public class CategoryListManager {

    private static CategoryListManager manager;

    private CategoryListManager() {
    }

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized CategoryListManager getInstance() {
        if (manager == null) {
            manager = new CategoryListManager();
        }
        return manager;
    }

    /**
     * Overload that always shows the loading dialog.
     */
    public void updateChildList(int adapterPosition, final BaseDocument category,
                                final DocumentHierarchyAdapter adapter, final Context context) {
        updateChildList(adapterPosition, category, adapter, context, true);
    }

    public void updateChildList(final int adapterPosition, final BaseDocument category,
                                final DocumentHierarchyAdapter adapter, final Context context, boolean showLoaderDialog) {
        if (showLoaderDialog) {
            RSPProgressDialog.INSTANCE.show(context, context.getString(R.string.LOADING_TITLE));
        }
        new DocumentListWorker(context, category, true, false, new LoaderCallbacks<DocumentListWorker.DocumentListWorkerData>() {
            @Override
            public void onSuccess(DocumentListWorker.DocumentListWorkerData result) {
                if (result != null && result.getBaseDocumentList() != null && !result.getBaseDocumentList().isEmpty()) {
                    category.setExpanded(true);
                    // The row at adapterPosition is redrawn to reflect setExpanded(true), and then
                    // the children are given to the adapter for that same position.
                    adapter.notifyItemChanged(adapterPosition);
                    adapter.setDocumentList(adapterPosition, result.getBaseDocumentList());
                } else {
                    // A null or empty child list is treated as an error, and the category stays
                    // collapsed.
                    Toast.makeText(context, R.string.ART_ERROR, Toast.LENGTH_SHORT).show();
                }
                RSPProgressDialog.INSTANCE.stop(context);
            }

            @Override
            public void onFail(LoaderError error) {
                // A failed load closes the dialog without showing any message.
                RSPProgressDialog.INSTANCE.stop(context);
            }

        }).load();

    }
}
