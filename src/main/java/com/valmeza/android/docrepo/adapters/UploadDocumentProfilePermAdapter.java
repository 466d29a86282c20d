/*
 * Shows one row per profile permission with read, write and delete checkboxes, writing each toggle
 * straight into that row's DocViewPermission and then rebinding the row so the boxes match the
 * model. The list given to the constructor is kept and changed in place. Binding attaches an empty
 * permission object to any profile that has none, so the click handlers can always fetch one.
 * Tapping the delete icon passes the profile and its position to the listener, and removePerm
 * takes the profile out of the list.
 */
package com.valmeza.android.docrepo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;

import java.util.ArrayList;

public class UploadDocumentProfilePermAdapter extends RecyclerView.Adapter<UploadDocumentProfilePermAdapter.ViewHolder> {
    private ArrayList<DocumentPermission> permList;
    private OnItemClickListener listener;

    public UploadDocumentProfilePermAdapter(ArrayList<DocumentPermission> permList, OnItemClickListener listener) {
        this.permList = permList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UploadDocumentProfilePermAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.document_upload_profile_item, viewGroup, false);
        return new UploadDocumentProfilePermAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return permList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UploadDocumentProfilePermAdapter.ViewHolder viewHolder, int position) {
        DocumentPermission perm = permList.get(position);
        viewHolder.profileTv.setText(perm.getName());
        // A profile with no permission gets a new DocViewPermission stored on it here, so later
        // clicks that call getAssignedPermission get an object rather than null.
        DocViewPermission permission = perm.getAssignedPermission();
        if(permission==null){
            permission = new DocViewPermission();
            perm.setAssignedPermission(permission);
        }

        viewHolder.checkboxRead.setChecked(permission.canRead());
        viewHolder.checkboxWrite.setChecked(permission.canWrite());
        viewHolder.checkboxDelete.setChecked(permission.canDelete());
        // Click handlers for write and delete are attached on every bind; read gets none because
        // its box is disabled in the constructor.
        viewHolder.setListener();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView profileTv;
        CheckBox checkboxRead;
        CheckBox checkboxWrite;
        CheckBox checkboxDelete;
        ImageView deleteProfile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            profileTv = itemView.findViewById(R.id.profileTv);
            checkboxRead = itemView.findViewById(R.id.checkboxRead);
            // The read box only displays state; it is disabled and made non-clickable so the user
            // cannot toggle it directly.
            checkboxRead.setEnabled(false);
            checkboxRead.setClickable(false);
            checkboxWrite = itemView.findViewById(R.id.checkboxWrite);
            checkboxDelete = itemView.findViewById(R.id.checkboxDelete);
            deleteProfile = itemView.findViewById(R.id.deleteProfile);
            deleteProfile.setOnClickListener(this);
        }

        public void onCheckedChanged(CheckBox checkBox) {
            DocViewPermission permission = permList.get(getAdapterPosition()).getAssignedPermission();
            // The permission setters take an int, so the checked state is passed as 1 or 0.
            int isChecked = checkBox.isChecked() ? 1 : 0;

            int id = checkBox.getId();
            if (id == R.id.checkboxRead) {
                // Read changes only while neither write nor delete is granted; with write set, for
                // example, a read toggle leaves the stored value unchanged.
                if (!(permission.canDelete() || permission.canWrite())) {
                    permission.setRead(isChecked);
                }
            } else if (id == R.id.checkboxWrite) {
                permission.setWrite(isChecked);
            } else if (id == R.id.checkboxDelete) {
                permission.setDelete(isChecked);
            }
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or is not yet laid out reports NO_POSITION, and indexing
            // the list with that value would fail, so such clicks are dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int id = v.getId();
            if (id == R.id.checkboxRead || id == R.id.checkboxWrite || id == R.id.checkboxDelete) {
                onCheckedChanged((CheckBox) v);
                // Rebinding the row makes all three boxes show the stored values, including any
                // change the model refused.
                notifyItemChanged(getAdapterPosition());
            } else if (id == R.id.deleteProfile) {
                listener.onItemDelete(UploadDocumentProfilePermAdapter.this, permList.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        public void setListener() {
            checkboxDelete.setOnClickListener(this);
            checkboxWrite.setOnClickListener(this);
        }
    }

    /**
     * Removes the first entry equal to perm through List.remove; a null perm or an empty list does
     * nothing, and no notify call is made here.
     */
    public void removePerm(DocumentPermission perm) {
        if (perm != null && permList != null && !permList.isEmpty())
            permList.remove(perm);
    }

    public interface OnItemClickListener {
        void onItemDelete(UploadDocumentProfilePermAdapter adapter, DocumentPermission perm, int pos);
    }
}
