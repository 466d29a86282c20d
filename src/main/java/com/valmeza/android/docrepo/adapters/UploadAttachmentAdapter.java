/*
 * Shows a list of file attachments, each row with an icon chosen from the file extension, the file
 * name and a readable size. The delete icon on each row is hidden when the holder is created; when
 * it is shown, a tap on it reports the row's position and item to an OnItemDeleteListener.
 */
package com.valmeza.android.docrepo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.utils.DRUtils;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public class UploadAttachmentAdapter extends RecyclerView.Adapter<UploadAttachmentAdapter.ViewHolder> {
    ArrayList<AttachmentModel> attachmentList;
    private OnItemDeleteListener<AttachmentModel> listener;

    public UploadAttachmentAdapter(ArrayList<AttachmentModel> attachmentList, OnItemDeleteListener<AttachmentModel> listener) {
        this.attachmentList = attachmentList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return attachmentList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttachmentModel attachmentModel = attachmentList.get(position);
        // The extension is the text after the last dot, with "png" as the fallback:
        // "scan.final.pdf" gives "pdf", a name with no dot gives the whole name, and a null name
        // throws inside the try, so "png" is kept.
        String extension = "png";
        try {
            String[] nameArray = attachmentModel.getName().split("\\.");
            extension = nameArray[nameArray.length - 1];
        } catch (Exception e) {
        }
        Context context = holder.ivAttachLogo.getContext();
        // A new DRUtils is created on every bind; it both picks the bitmap for the extension and
        // formats the byte size shown under the name.
        DRUtils drUtils = new DRUtils();
        holder.ivAttachLogo.setImageBitmap(drUtils.getAttachmentImage(context, extension));
        holder.tvAttach.setText(attachmentModel.getName());
        holder.tvAttachSize.setText(drUtils.readableByteCount(attachmentModel.getSize(), true));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_file_attach_layout, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RSPImageView ivAttachLogo;
        private RSPTextView tvAttach;
        private RSPImageView ivAttachDel;
        private RSPTextView tvAttachSize;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAttachLogo = itemView.findViewById(R.id.ivAttachLogo);
            tvAttach = itemView.findViewById(R.id.tvAttach);
            ivAttachDel = itemView.findViewById(R.id.ivAttachDel);
            // The delete icon starts hidden, so its click listener only fires if something makes
            // it visible again.
            ivAttachDel.setVisibility(View.GONE);
            tvAttachSize = itemView.findViewById(R.id.tvAttachSize);
            ivAttachDel.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ivAttachDel) {
                // The item is fetched from attachmentList at the tapped position, so the listener
                // gets the row's current entry rather than one captured at bind time.
                listener.onDelete(getAdapterPosition(), attachmentList.get(getAdapterPosition()));
            }
        }
    }
}
