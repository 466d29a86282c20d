/*
 * Shows sort criteria as a reorderable list in which each row has a criterion name and an
 * ascending or descending arrow. Dragging starts from a row's handle through the ItemTouchHelper
 * passed to setTouchHelper, which has to be set before any handle is touched. The move callbacks
 * reorder the criteria list in place, and tapping the arrow switches a criterion between "A" and
 * "D". getCriteriaList returns that same list, so it reflects the user's order.
 */
package com.valmeza.android.docrepo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.diffcallback.ItemMoveCallBack;
import com.valmeza.android.docrepo.models.DocSortCriteriaModel;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentSortAdapter extends RecyclerView.Adapter<DocumentSortAdapter.MyViewHolder> implements ItemMoveCallBack.ItemTouchHelperContract {


    ArrayList<DocSortCriteriaModel> criteriaList;
    private Context context;
    private ItemTouchHelper touchHelper;


    public DocumentSortAdapter(ArrayList<DocSortCriteriaModel> criteriaList, Context context) {
        this.criteriaList = criteriaList;
        this.context = context;
    }

    public List<DocSortCriteriaModel> getCriteriaList() {
        return criteriaList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.document_sort_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DocSortCriteriaModel criteriaModel = criteriaList.get(position);
        holder.sortCriteria.setText(criteriaModel.getSortCriteriaName());
        if ("A".equals(criteriaModel.getOrder())) {
            holder.ascDescLogo.setImageResource(R.drawable.ic_order_up);
        } else {
            holder.ascDescLogo.setImageResource(R.drawable.ic_order_down);
        }

        // The drag starts on the handle's first touch instead of after a long press. Returning
        // false leaves the event unconsumed, so the handle's click listener still receives it.
        holder.upDownImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getActionMasked()) {
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return criteriaList.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves one item by swapping neighbours one step at a time, which keeps the other items in
        // order. Moving from 0 to 2 in [A, B, C] gives [B, A, C] and then [B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(criteriaList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(criteriaList, i, i - 1);
            }
        }
        // Reports only the single move, so the rows animate without a full rebind.
        notifyItemMoved(fromPosition, toPosition);
    }


    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {
        // Gray marks the row while it is selected; onRowClear restores the light gray row color.
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);

    }

    @Override
    public void onRowClear(MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RSPImageView ascDescLogo;
        private RSPTextView sortCriteria;
        private RSPImageView upDownImage;
        View rowView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.rowView = itemView;
            ascDescLogo = itemView.findViewById(R.id.sortAscendingDescImage);
            sortCriteria = itemView.findViewById(R.id.sortCriteriaText);
            upDownImage = itemView.findViewById(R.id.upDownImage);
            upDownImage.setOnClickListener(this);
            ascDescLogo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Only the order arrow switches the order, so taps on the drag handle pass the
            // position check and do nothing. An order other than "A" or "D" stays as it is.
            if (v.getId() == R.id.sortAscendingDescImage) {
                DocSortCriteriaModel model = criteriaList.get(getAdapterPosition());
                if ("A".equals(model.getOrder())) {
                    model.setOrder("D");
                } else if ("D".equals(model.getOrder())) {
                    model.setOrder("A");
                }
                notifyItemChanged(getAdapterPosition());
            }
        }
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

}
