/*
 * Lists document search results in which entries with section type -1 are header rows holding only
 * a title, and all other entries are file or folder results. The section type also serves as the
 * view type, which picks the layout and decides which views the holder looks up. Binding fills the
 * result fields only for non-header rows. Taps on result rows go to the OnClickListener with the
 * position and model, and size units come from a map loaded once from DocGlobalData in the
 * constructor.
 */
package com.valmeza.android.docrepo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.models.configdata.FileSetupData;
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel;
import com.valmeza.android.docrepo.storage.DocGlobalData;
import com.valmeza.android.docrepo.utils.DRUtils;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.HashMap;
import java.util.List;

public final class DocumentSearchAdapter extends RecyclerView.Adapter<DocumentSearchAdapter.ViewHolder> {

    private Context context;
    private HashMap<String, FileSetupData> fileUnitMap;
    private List<DocumentSearchModel> searchModels;
    private OnClickListener listener;

    public DocumentSearchAdapter(List<DocumentSearchModel> searchModels, Context context, OnClickListener listener) {
        this.searchModels = searchModels;
        this.context = context;
        this.listener = listener;
        fileUnitMap = DocGlobalData.Companion.getFileUnitHashMap(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != -1) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_serach_item, parent, false), viewType);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_serach_section_item, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Header rows bind only the title, because their holder never looked up the other views
        // and those fields are null.
        DocumentSearchModel searchModel = searchModels.get(position);
        //Title
        holder.searchTitle.setText(searchModel.getName());

        if(searchModel.getSectionType() != -1) {
            holder.searchHierarchy.setText(StringUtils.INSTANCE.decodedTitle(searchModel.getPath()));
            //Date
            holder.searchDate.setText(searchModel.getCreationDate().toString());
            // Icon, Size, Type
            if ("F".equalsIgnoreCase(searchModel.getType())) {
                // Type "F" marks a file, whose icon comes from its extension and whose size and
                // type are shown. Anything else is drawn as a folder with size and type hidden.
                // Visibility is set in both branches because holders are recycled.
                holder.searchImageIcon.setImageResource(new DRUtils().setDocumentIcons(searchModel.getExt()));
                holder.searchSize.setVisibility(View.VISIBLE);
                holder.searchType.setVisibility(View.VISIBLE);
                holder.searchSize.setText(setFileSizeUnit(searchModel));
                holder.searchType.setText(searchModel.getExt());
            } else {
                //Folder icon type
                holder.searchImageIcon.setImageResource(R.drawable.folder_icon_filled);
                holder.searchSize.setVisibility(View.GONE);
                holder.searchType.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return searchModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than -1 selects the result layout, so all non-header section types share
        // one layout.
        return searchModels.get(position).getSectionType();
    }

    final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RSPTextView searchTitle;
        RSPImageView searchImageIcon;
        RSPTextView searchHierarchy;
        RSPTextView searchDate;
        RSPTextView searchType;
        RSPTextView searchSize;
        RSPImageView folderDrilDown;

        public ViewHolder(View view, int viewType) {
            super(view);
            searchTitle = view.findViewById(R.id.searchTitle);
            if (viewType != -1) {
                searchImageIcon = view.findViewById(R.id.searchImageIcon);
                searchTitle = view.findViewById(R.id.searchTitle);
                searchHierarchy = view.findViewById(R.id.searchHierarchy);
                searchDate = view.findViewById(R.id.searchDate);
                searchType = view.findViewById(R.id.searchType);
                searchSize = view.findViewById(R.id.docSize);
                // Only result rows get this listener, so header rows ignore taps. The NO_POSITION
                // check drops taps on a holder that is being removed or is not yet laid out.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        listener.onItemClicked(getAdapterPosition(), searchModels.get(getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onItemClicked(getAdapterPosition(), searchModels.get(getAdapterPosition()));
        }
    }

    public interface OnClickListener {
        public void onItemClicked(int position, DocumentSearchModel documentSearchModel);
    }

    /**
     * When the unit is in the map, the result is the size followed directly by that unit's text,
     * so size "12" with an entry whose text is "MB" gives "12MB". An unknown unit or a null map
     * falls back to the size alone.
     */
    private String setFileSizeUnit(DocumentSearchModel searchModel) {
        StringBuilder builder = new StringBuilder();
        String unit;
        FileSetupData data = null;
        if (fileUnitMap != null && fileUnitMap.containsKey(String.valueOf(searchModel.getUnit()))) {
            data = fileUnitMap.get(String.valueOf(searchModel.getUnit()));
            builder.append(searchModel.getSize());
            unit = data.getText();
        } else {
            unit = searchModel.getSize();
        }
        builder.append(unit);
        return builder.toString();
    }
}
