/*
 * Lists folder or category choices by id and ticks the one that is currently chosen; what a tap
 * does is left to the subclass through onFolderSelected or onCategorySelected. The ids in optIdArr
 * give the row order, and each id is looked up in the folder or category map the adapter was built
 * with. Which current option counts depends on forCopy: the UploadDocumentResponse singleton when
 * true, the DocumentFilter singleton otherwise.
 */
package com.valmeza.android.docrepo.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.manegers.DocumentFilter;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOption;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.LinkedHashMap;
import java.util.List;

public abstract class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
    private List<String> optIdArr;
    private LinkedHashMap<String, FolderOption> folderOptionMap;
    private LinkedHashMap<String, CategoryOption> categoryOptionMap;
    /**
     * Both constructors overwrite this initializer, so the value always comes from the caller.
     */
    private boolean forCopy = false;
    /**
     * Picks which map the rows and taps read. Only the folder constructor sets it, so an adapter
     * built with the category constructor always works on categoryOptionMap.
     */
    private boolean forFolder;

    public OptionAdapter(List<String> optIdArr, LinkedHashMap<String, CategoryOption> categoryOptionMap, boolean forCopy) {
        this.optIdArr = optIdArr;
        this.categoryOptionMap = categoryOptionMap;
        this.forCopy = forCopy;
    }

    public OptionAdapter(List<String> optIdArr, LinkedHashMap<String, FolderOption> folderOptionMap, boolean forCopy, boolean forFolder) {
        this.optIdArr = optIdArr;
        this.folderOptionMap = folderOptionMap;
        this.forCopy = forCopy;
        this.forFolder = forFolder;
    }

    private boolean isCategoryOptionSelected(CategoryOption option) {
        // True only when a current option exists and equals the row's option; when no option is
        // current, no row is ticked.
        if (forCopy) {
            return !(UploadDocumentResponse.getInstance().getCategoryOption() == null
                    || !UploadDocumentResponse.getInstance().getCategoryOption().equals(option));
        } else {
            return !(DocumentFilter.Companion.getInstance().getCategoryOption() == null
                    || !DocumentFilter.Companion.getInstance().getCategoryOption().equals(option));
        }
    }

    private boolean isFolderOptionSelected(FolderOption option) {
        if (forCopy) {
            return !(UploadDocumentResponse.getInstance().getFolderOption() == null
                    || !UploadDocumentResponse.getInstance().getFolderOption().equals(option));
        } else {
            return !(DocumentFilter.Companion.getInstance().getFolderOption() == null
                    || !DocumentFilter.Companion.getInstance().getFolderOption().equals(option));
        }
    }

    @Override
    public int getItemCount() {
        return optIdArr.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An id missing from the map shows an empty title, and its null option is still passed to
        // the selection check.
        String optionId = optIdArr.get(position);
        if (forFolder) {
            FolderOption option = folderOptionMap.get(optionId);
            holder.tvTitle.setText(option != null ? option.getName() : "");
            // Tick visibility is set both ways because the holder may be recycled from a ticked
            // row.
            if (isFolderOptionSelected(option))
                holder.tick.setVisibility(View.VISIBLE);
            else holder.tick.setVisibility(View.GONE);
        } else {
            CategoryOption option = categoryOptionMap.get(optionId);
            holder.tvTitle.setText(option != null ? option.getName() : "");
            if (isCategoryOptionSelected(option))
                holder.tick.setVisibility(View.VISIBLE);
            else holder.tick.setVisibility(View.GONE);
        }
    }


    public abstract void onCategorySelected(CategoryOption selectedOption);
    public abstract void onFolderSelected(FolderOption selectedOption);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dr_item_form_menu, parent, false);
        return new ViewHolder(view);
    }

    protected final class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        View tick;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tick = itemView.findViewById(R.id.tick);

            // The shared row layout has an expand toggle; it is made INVISIBLE rather than GONE,
            // so it still takes up its space.
            View expand = itemView.findViewById(R.id.btn_expand_toggle);
            expand.setVisibility(View.INVISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read on each tap. During a removal it can be
                    // RecyclerView.NO_POSITION (-1), and the lookup failure that follows is caught
                    // and logged instead of crashing; an id absent from the map passes null to the
                    // callback.
                    try {
                        if (forFolder)
                            onFolderSelected(folderOptionMap.get(optIdArr.get(getAdapterPosition())));
                        else
                            onCategorySelected(categoryOptionMap.get(optIdArr.get(getAdapterPosition())));
                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.logException(OptionAdapter.class.getSimpleName(),e);
                    }
                }
            });
        }
    }
}
