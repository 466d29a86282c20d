/*
 * Lists the stored versions of one document and lets the user preview, download or delete a
 * version. The constructor looks up the document's category in the local database once.
 * onBindViewHolder uses that category along with the document's publish status, link flags,
 * creator and permissions to decide which icons each row shows. Taps go through
 * ViewHolder.onClick: a download sets the tapped version's number and file type on the
 * DocumentModel itself, a preview works on clones of it, and a delete asks for confirmation and
 * then hands the version to OnDeleteVersionListener. The version list is shared with the caller,
 * and removeItem keeps the rows in step after a delete.
 */
package com.valmeza.android.docrepo.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.download.DocDownloadManager;
import com.valmeza.android.docrepo.manegers.DocPreviewManager;
import com.valmeza.android.docrepo.models.documentdetails.DocumentVersion;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.utils.dialogs.DialogUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

import java.util.ArrayList;

public class DocumentVersionAdapter extends RecyclerView.Adapter<DocumentVersionAdapter.ViewHolder> {
    private Context context;
    private DocumentModel documentModel;
    private ArrayList<DocumentVersion> versionArrayList;
    private OnDeleteVersionListener listener;
    private DocumentCategory documentCategory;

    public DocumentVersionAdapter(Context context, DocumentModel documentModel, ArrayList<DocumentVersion> versionArrayList, OnDeleteVersionListener listener) {
        this.context = context;
        this.documentModel = documentModel;
        this.versionArrayList = versionArrayList;
        this.listener = listener;

        // The category is read once here, synchronously, and reused for every row; its attributes
        // decide whether users other than the creator see the download icon.
        this.documentCategory = DRDBFactory.getInstance().getDocumentRepoDao().getDocumentCategoryWithCatId(documentModel.getCatId());
    }

    // this function return list of DocumentModels for version user is working on
    private ArrayList<DocumentModel> getDocumentListForVersion() {
        // One clone per version, in list order, so index i of the result matches row i; a null or
        // empty version list gives an empty list, and if a clone fails midway the exception is
        // logged and the clones made so far are returned.
        ArrayList<DocumentModel> documentModelArrayList = new ArrayList<>(0);
        try {
            if (null != versionArrayList && !versionArrayList.isEmpty()) {
                for (DocumentVersion documentVersion : versionArrayList) {
                    DocumentModel documentModel = (DocumentModel) this.documentModel.clone();
                    documentModel.setVersion(documentVersion.getFileVersion());
                    documentModel.setExt(documentVersion.getFileType());
                    documentModelArrayList.add(documentModel);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("DocumentVersionAdapter", e);
        }
        return documentModelArrayList;
    }

    @Override
    public int getItemCount() {
        return versionArrayList.size();
    }

    public ArrayList<DocumentVersion> getVersionArrayList() {
        return versionArrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DocumentVersion version = versionArrayList.get(position);
        // Rows are recycled, so visibility is set back to VISIBLE before the checks; only a linked
        // document that is under publish status and whose version is a zip hides the preview icon.
        holder.docPreviewIv.setVisibility(View.VISIBLE);
        if ((documentModel.isLogicalLinkFile() || documentModel.isLogicalLink())) {
            if (documentModel.isUnderPublishStatus() && "zip".equalsIgnoreCase(version.getFileType())) {
                holder.docPreviewIv.setVisibility(View.GONE);
            } else {
                holder.docPreviewIv.setVisibility(View.VISIBLE);
            }
        }
        holder.docVersionTv.setText(String.valueOf(version.getFileVersion()));
        holder.docDescTv.setText(version.getVersionDescription());
        holder.docUploadedByTv.setText(version.getUploadedBy());
        holder.docUploadedDateTv.setText(version.getUploadDate());

        // Download shows only when the document is not under publish status and either the
        // signed-in user name matches the creator, ignoring case, or the category's allowVersion
        // attribute is "Y".
        if (!(documentModel.isUnderPublishStatus()) &&
                (RSPSession.getInstance().getUserName().equalsIgnoreCase(documentModel.getCreatedBy())
                        || "Y".equalsIgnoreCase(documentCategory.getAttributes().getAllowVersion()))) {
            holder.docDownloadIv.setVisibility(View.VISIBLE);
        } else {
            holder.docDownloadIv.setVisibility(View.GONE);
        }


        // Delete visibility depends only on the document's permission, so it is the same for every
        // row.
        if (documentModel.getViewPermission().canDelete()) {
            holder.versionDeleteIv.setVisibility(View.VISIBLE);
        } else {
            holder.versionDeleteIv.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_version_item_layout, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView docVersionTv;
        TextView docDescTv;
        TextView docUploadedByTv;
        TextView docUploadedDateTv;
        ImageView docDownloadIv;
        ImageView versionDeleteIv;
        ImageView docPreviewIv;

        public ViewHolder(View view) {
            super(view);
            docVersionTv = view.findViewById(R.id.docVersionTv);
            docDescTv = view.findViewById(R.id.docDescTv);
            docUploadedByTv = view.findViewById(R.id.docUploadedByTv);
            docUploadedDateTv = view.findViewById(R.id.docUploadedDateTv);
            docDownloadIv = view.findViewById(R.id.docDownloadIv);
            versionDeleteIv = view.findViewById(R.id.doc_version_del);
            docPreviewIv = view.findViewById(R.id.docPreviewIv);

            docDownloadIv.setOnClickListener(this);
            docPreviewIv.setOnClickListener(this);
            versionDeleteIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int resId = v.getId();
            // The position is read at tap time, so it reflects earlier removals; the version is
            // captured here as final so the dialog callbacks later act on the version that was
            // tapped.
            final DocumentVersion documentVersion = versionArrayList.get(getAdapterPosition());
            if (resId == R.id.docDownloadIv) {
                // The file name is HTML-encoded before it is handed to DocDownloadManager together
                // with a one-item list.
                String fileName = StringUtils.INSTANCE.htmlEncoded(documentVersion.getFileName());
                ArrayList<DocumentModel> documentModelArrayList = new ArrayList<>();
                // This sets the version and file type on the adapter's own documentModel, not on a
                // clone. Later clones start from it, but they overwrite both anyway.
                documentModel.setVersion(documentVersion.getFileVersion());
                documentModel.setExt(documentVersion.getFileType());
                documentModelArrayList.add(documentModel);
                new DocDownloadManager(context).downloadFile(fileName, documentModelArrayList, false);
            } else if (resId == R.id.docPreviewIv) {
                if (documentModel != null) {
                    try {
                        DocumentModel documentModel = (DocumentModel) DocumentVersionAdapter.this.documentModel.clone();
                        documentModel.setId(documentVersion.getFileKey());
                        documentModel.setVersion(documentVersion.getFileVersion());
                        documentModel.setExt(documentVersion.getFileType());
                        // The preview receives every version as its own model and starts at the
                        // tapped row's index, which lines up because getDocumentListForVersion
                        // keeps list order.
                        new DocPreviewManager(context).openPreview(getDocumentListForVersion(), getAdapterPosition());
                    } catch (CloneNotSupportedException e) {
                        RflxLoggerUtil.INSTANCE.logException("DocumentVersionAdapter", e);
                    }
                }
            } else if (resId == R.id.doc_version_del) {
                // OK hands the row's position at that moment and the tapped version to the
                // listener; removing the row is left to the caller, for example through
                // removeItem.
                DialogUtils.INSTANCE.showDialogWithHandler(context, context.getString(R.string.DELETE),
                        context.getString(R.string.DELETE_CONFIRM), context.getString(R.string.OK),
                        context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDelete(getAdapterPosition(), documentVersion);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel rebinds the row so it is drawn again from its version.
                                notifyItemChanged(getAdapterPosition());
                            }
                        }, false);
            }
        }
    }

    public interface OnDeleteVersionListener {
        void onDelete(int position, DocumentVersion documentVersion);
    }

    /**
     * Removes the version from the shared list at the index it has now, and animates it out.
     */
    public void removeItem(DocumentVersion version) {
        // Looks the version up by equals rather than relying on a stored position. For example,
        // with [v1, v2, v3], removing v2 finds index 1, drops it and animates row 1 out, leaving
        // [v1, v3]. A version that is not in the list gives -1, and nothing changes.
        int pos = versionArrayList.indexOf(version);
        if (pos == -1) return;
        versionArrayList.remove(pos);
        notifyItemRemoved(pos);
    }
}
