/*
 * Builds the rows of a document upload form from a list of UploadDocumentViewModel entries, one
 * row per entry. getItemViewType reads each entry's view type, onCreateViewHolder turns that
 * number into a layout and a holder subclass, and onBindViewHolder either binds or resets the
 * holder. Every holder gets the same UploadDocumentResponse and OnLayoutViewListener that were
 * passed to the constructor. Rows therefore report user actions back through that one listener and
 * share that one response object.
 */
package com.valmeza.android.docrepo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.models.navigationoptions.Option;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.docrepo.viewholders.UploadAttachmentViewHolder;
import com.valmeza.android.docrepo.viewholders.UploadBaseViewHolder;
import com.valmeza.android.docrepo.viewholders.UploadBasicViewHolder;
import com.valmeza.android.docrepo.viewholders.UploadExpiryViewHolder;
import com.valmeza.android.docrepo.viewholders.UploadSelectionViewHolder;
import com.valmeza.android.docrepo.viewholders.UploadTextViewHolder;
import com.valmeza.android.docrepo.viewmodel.UploadDocumentViewModel;

import java.util.ArrayList;

public class DocumentUploadAdapter extends RecyclerView.Adapter<UploadBaseViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up once the
     * caller notifies the adapter; its size is the row count.
     */
    private ArrayList<UploadDocumentViewModel> documentModelList;
    private UploadDocumentResponse documentResponse;
    private OnLayoutViewListener listener;
    private LifecycleOwner lifecycleOwner;

    public DocumentUploadAdapter(ArrayList<UploadDocumentViewModel> documentModelList, UploadDocumentResponse documentResponse,
                                 OnLayoutViewListener listener, LifecycleOwner lifecycleOwner) {
        this.documentModelList = documentModelList;
        this.documentResponse = documentResponse;
        this.listener = listener;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public int getItemCount() {
        return documentModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The number returned here is the viewType later handed to onCreateViewHolder, so any type
        // a model can report needs a case there or it falls to the default row.
        return documentModelList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull UploadBaseViewHolder holder, int position) {
        UploadDocumentViewModel viewModel = documentModelList.get(position);
        // The reset flag is one-shot: it is cleared after a single resetData call, so the next
        // bind of the same position goes back to bindView.
        if (viewModel.isResetData()) {
            holder.resetData();
            viewModel.setResetData(false);
        } else
            holder.bindView();
    }

    @NonNull
    @Override
    public UploadBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView;
        UploadBaseViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Some types share a layout (120 and 121, 111 and 116), and some share a holder class
        // across different layouts; the viewType is passed into each holder constructor so the
        // holder can tell them apart.
        switch (viewType) {
            case 120:
            case 121:
                mView = inflater.inflate(R.layout.document_selection_type_item, parent, false);
                holder = new UploadSelectionViewHolder(mView, viewType, lifecycleOwner);
                break;
            case 113:
                mView = inflater.inflate(R.layout.document_basic_type_item, parent, false);
                holder = new UploadBasicViewHolder(mView, viewType);
                break;
            case 114:
                mView = inflater.inflate(R.layout.document_icon_type_item, parent, false);
                holder = new UploadBasicViewHolder(mView, viewType);
                break;
            case 118:
                mView = inflater.inflate(R.layout.document_file_type_item, parent, false);
                holder = new UploadAttachmentViewHolder(mView, viewType);
                break;
            case 111:
            case 116:
                mView = inflater.inflate(R.layout.document_text_type_item, parent, false);
                holder = new UploadTextViewHolder(mView, viewType);
                break;
            case 117:
                mView = inflater.inflate(R.layout.document_desc_type_item, parent, false);
                holder = new UploadTextViewHolder(mView, viewType);
                break;
            case 119:
                mView = inflater.inflate(R.layout.dr_section_seperator, parent, false);
                holder = new UploadBasicViewHolder(mView, viewType);
                break;
            case 122:
                mView = inflater.inflate(R.layout.document_expiry_type_item, parent, false);
                holder = new UploadExpiryViewHolder(mView, viewType);
                break;
            // Any type not listed gets the basic layout but a text holder, unlike 113, which pairs
            // that same layout with UploadBasicViewHolder.
            default:
                mView = inflater.inflate(R.layout.document_basic_type_item, parent, false);
                holder = new UploadTextViewHolder(mView, viewType);
                break;
        }
        // Done once per created holder, not on each bind, so a recycled holder keeps the response
        // and listener it got here.
        holder.setDocumentResponse(documentResponse);
        holder.setLayoutListener(listener);
        return holder;
    }

    /**
     * Callbacks from the row holders to the screen that hosts the form. The request codes are
     * distinct values, each usable as the requestCode given to onNavigate, so the receiver can
     * tell which request a row made.
     */
    public interface OnLayoutViewListener {
        int FOLDER_REQUEST = 5555;
        int CATEGORY_REQUEST = 4444;
        int ATTACHMENT_FILE_REQUEST = 3333;
        int ATTACHMENT_GALLERY_REQUEST = 2222;
        int ATTACHMENT_CAMERA_REQUEST = 1111;
        int ATTACHMENT_VIDEO_REQUEST = 6666;

        void onNavigate(int requestCode, int position);

        void onUpdate(int viewType, String valueData);

        void onDirectoryOptionChanged(int viewType, int position, Option option);

        void onDateRequest(int viewType);
    }
}
