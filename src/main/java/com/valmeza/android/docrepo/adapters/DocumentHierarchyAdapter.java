/*
 * Shows a document tree as a flat, indented list in which categories and documents share one list,
 * and a row's children sit right after it with a higher expanded level. Tapping a row's arrow
 * either collapses it by removing the deeper rows that follow it, or passes expansion to
 * CategoryListManager along with this adapter. drillDownList uses the navigator model from
 * setModel to find and open one row. Single and double taps go to the click listener, and
 * setDocumentList rebuilds the list in place.
 */
package com.valmeza.android.docrepo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.manegers.CategoryListManager;
import com.valmeza.android.docrepo.models.OnHierarchyItemClickListener;
import com.valmeza.android.docrepo.models.documents.BaseDocument;
import com.valmeza.android.docrepo.models.documents.DocumentCategory;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.List;

public class DocumentHierarchyAdapter extends RecyclerView.Adapter<DocumentHierarchyAdapter.ViewHolder> {

    private final String TAG = DocumentHierarchyAdapter.class.getSimpleName();

    private Context context;
    /**
     * The shared list behind the adapter is changed in place and never replaced, so anyone holding
     * it from the constructor or from getCategoryArrayList sees every update.
     */
    private ArrayList<BaseDocument> categoryArrayList;
    private OnHierarchyItemClickListener clickListener;
    private DocumentNavigatorModel model;


    public DocumentHierarchyAdapter(Context context, ArrayList<BaseDocument> categoryArrayList, OnHierarchyItemClickListener clickListener) {
        this.context = context;
        this.categoryArrayList = categoryArrayList;
        this.clickListener = clickListener;
    }

    public DocumentNavigatorModel getModel() {
        return model;
    }

    public void setModel(DocumentNavigatorModel model) {
        this.model = model;
    }

    /**
     * Takes raw pixels and sets top, right and bottom to zero; views whose layout params carry no
     * margins are left unchanged.
     */
    private void setMargins(View view, int left) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, 0, 0, 0);
            view.requestLayout();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.document_hirarchy_item_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Indent, title, description, icon, arrow rotation and arrow visibility are set on every
        // bind because holders are recycled. The indent is the expanded level times 20 pixels, so
        // a level 2 row gets a 40 pixel left margin.
        BaseDocument baseDocument = categoryArrayList.get(position);

        //SET PADDING----
        setMargins(holder.rowContent, baseDocument.getExpandedLevel() * 20);

        //SET MENU NAMES
        holder.documentTitle.setText(baseDocument.getName());
        holder.documentDesc.setText(baseDocument.getDescription());

        //SET ICONS
        if (baseDocument instanceof DocumentCategory) {
            holder.documentIconIv.setImageResource(R.drawable.ic_folder_blue);
        } else if (baseDocument instanceof DocumentModel) {
            holder.documentIconIv.setImageResource(R.drawable.folder_icon_filled);
        }

        //SET EXPAND ARROW ROTATION
        if (baseDocument.isExpanded())
            holder.ivExpand.setRotation(90);
        else
            holder.ivExpand.setRotation(0);

        //SET EXPAND VISIBILITY----
        if (baseDocument.hasChild()) {
            //ROW EXPAND BUTTON
            holder.ivExpand.setVisibility(View.VISIBLE);
            // The listener reads the holder's current adapter position on each tap rather than the
            // bound position, so it still acts on the right row after inserts or removals shift
            // it. NO_POSITION means the holder is detached or waiting for layout, and the tap is
            // ignored.
            holder.ivExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION)
                        return;
                    final BaseDocument doc = categoryArrayList.get(adapterPosition);

                    updateRow(adapterPosition, doc, context);
                }
            });

        } else {
            holder.ivExpand.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryArrayList.size();
    }


    /**
     * Collapse clears the flag, redraws the row, then removes every following deeper row in one
     * setDocumentList call with -1. Expansion is passed to CategoryListManager with the position,
     * document, this adapter and context. Any exception is logged, and the tap has no other
     * effect.
     */
    private void updateRow(int position, BaseDocument baseDocument, Context context) {
        try {
            if (baseDocument.isExpanded()) {

                baseDocument.setExpanded(false);

                notifyItemChanged(position);

                ArrayList<BaseDocument> baseDocuments = getDocumentList(position, baseDocument);

                setDocumentList(-1, baseDocuments);

            } else {
                //GET CHILD LIST---->
                CategoryListManager.getInstance().updateChildList(position, baseDocument, this, context);
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Collects the unbroken run of rows after position that are deeper than the given document and
     * stops at the first row at the same or a shallower level. With levels [0, 1, 2, 1, 0] and
     * position 0, rows 1 to 3 are returned. The result is empty when the next row is not deeper or
     * there is no next row.
     */
    public ArrayList<BaseDocument> getDocumentList(int position, BaseDocument baseDocument) {

        ArrayList<BaseDocument> removeDocumetList = new ArrayList<>(0);

        for (int i = position + 1; i < categoryArrayList.size(); i++) {

            BaseDocument baseDocument2 = categoryArrayList.get(i);

            //RELATED
            if (baseDocument2.getExpandedLevel() > baseDocument.getExpandedLevel()) {
                removeDocumetList.add(baseDocument2);
            } else {
                break;
            }
        }

        return removeDocumetList;
    }


    public ArrayList<BaseDocument> getCategoryArrayList() {
        return categoryArrayList;
    }

    /**
     * Finds the first row that matches the model, a category by equals against model.getCategory()
     * or a document by id. It forces that row's hasChild flag to "Y" so the row can expand, then
     * asks CategoryListManager to load its children with the extra false argument unless the row
     * is already expanded. Nothing happens if the list is empty, the model is null or no row
     * matches.
     */
    public void drillDownList() {

        if (categoryArrayList == null || categoryArrayList.isEmpty()) {
            return;
        }

        BaseDocument baseDocument = null;
        int position = -1;
        for (int i = 0; i < categoryArrayList.size(); i++) {

            BaseDocument baseDocument2 = categoryArrayList.get(i);

            if (baseDocument2 instanceof DocumentCategory && model != null) {

                if (model.getCategory().equals(baseDocument2)) {
                    baseDocument = baseDocument2;
                    if (!baseDocument.hasChild())
                        ((DocumentCategory) baseDocument).setHasChild("Y");

                    position = i;
                    break;
                }
            } else if (baseDocument2 instanceof DocumentModel && model != null) {

                if (model.getId() == baseDocument2.getId()) {
                    baseDocument = baseDocument2;
                    if (!baseDocument.hasChild())
                        ((DocumentModel) baseDocument).setHasChild("Y");

                    position = i;
                    break;
                }
            }

        }

        //GET CHILD LIST---->
        if (position != -1 && !baseDocument.isExpanded()) {
            // This is reached only after a match, because position and baseDocument are set
            // together, so baseDocument is non-null here.
            CategoryListManager.getInstance().updateChildList(position, baseDocument, this, context, false);
        }
    }


    /**
     * Position -1 removes each given document from a copy by identity, matching only an entry of
     * the same category or document type, and at most once per document. Any other position
     * inserts all the documents right after that row. The copy is written back into the same list
     * object, and notifyDataSetChanged runs even when the list is null.
     */
    public void setDocumentList(int position, List<BaseDocument> baseDocuments) {

        if (categoryArrayList != null) {

            ArrayList<BaseDocument> newArr = new ArrayList<>(categoryArrayList);

            if (position == -1) {

                for (BaseDocument baseDocument : baseDocuments) {
                    int pos = 0;
                    for (BaseDocument baseDocument1 : newArr) {
                        if ((baseDocument instanceof DocumentCategory && baseDocument1 instanceof DocumentCategory && baseDocument == baseDocument1) ||
                                (baseDocument instanceof DocumentModel && baseDocument1 instanceof DocumentModel && baseDocument == baseDocument1)) {
                            newArr.remove(pos);
                            break;
                        }
                        pos++;
                    }
                }
            } else {
                newArr.addAll(position + 1, baseDocuments);
            }

            categoryArrayList.clear();
            categoryArrayList.addAll(newArr);

        }

        DocumentHierarchyAdapter.this.notifyDataSetChanged();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        LinearLayout rowContent;
        View ivExpand;
        RSPImageView documentIconIv;
        RSPTextView documentTitle;
        RSPTextView documentDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            rowContent = itemView.findViewById(R.id.rowContent);
            ivExpand = itemView.findViewById(R.id.ivExpand);
            documentIconIv = itemView.findViewById(R.id.documentIconIv);
            documentTitle = itemView.findViewById(R.id.documentTitle);
            documentDesc = itemView.findViewById(R.id.documentDesc);

            itemView.setOnClickListener(new View.OnClickListener() {

                // Two taps closer together than the system double-tap timeout count as a double
                // click, and the first tap still reports a single click. Resetting lastClickTime
                // to 0 after a double click makes a third quick tap a single click again.
                private final long DOUBLE_CLICK_TIME_DELTA = ViewConfiguration.getDoubleTapTimeout();//milliseconds
                long lastClickTime = 0;

                @Override
                public void onClick(View v) {
                    try {

                        long clickTime = System.currentTimeMillis();
                        int position = getAdapterPosition();
                        BaseDocument document = categoryArrayList.get(position);
                        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                            clickListener.onItemDoubleClicked(document, getAdapterPosition());
                            lastClickTime = 0;
                        } else {
                            clickListener.onItemClicked(document, getAdapterPosition());
                            lastClickTime = clickTime;
                        }

                    } catch (Exception e) {
                        RflxLoggerUtil.INSTANCE.e(TAG, e.toString());
                    }
                }
            });
        }
    }
}
