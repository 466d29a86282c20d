/*
 * Lets rows of a RecyclerView be dragged up and down to reorder them, passing each drag event to
 * an ItemTouchHelperContract. Swiping and long-press dragging are turned off, so a drag has to be
 * started with ItemTouchHelper.startDrag. Selection, move and clear events are forwarded only for
 * DocumentSortAdapter.MyViewHolder rows.
 */
package com.valmeza.android.docrepo.diffcallback;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.adapters.DocumentSortAdapter;

public class ItemMoveCallBack extends ItemTouchHelper.Callback {
    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallBack(ItemTouchHelperContract mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // The idle state is reported when a drag ends; clearView handles that case, so selection
        // is signalled only when a drag starts.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DocumentSortAdapter.MyViewHolder) {
                DocumentSortAdapter.MyViewHolder myViewHolder =(DocumentSortAdapter.MyViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag starts only when startDrag is called, for example
        // from a drag handle.
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called once the drop animation ends, letting the adapter undo the highlight set in
        // onRowSelected.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof DocumentSortAdapter.MyViewHolder) {
            DocumentSortAdapter.MyViewHolder myViewHolder =(DocumentSortAdapter.MyViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was accepted; the adapter must reorder its
        // data and notify using these two positions.
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int upFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Drag is allowed only vertically, and the zero swipe flags match the disabled swipe
        // above.
        return makeMovementFlags(upFlags, 0);

    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Implemented by the list adapter to react to drag start, each step of a move, and drag end.
     */
    public interface ItemTouchHelperContract {
        void onRowMoved(int fromPosition, int toPosition);
        void onRowSelected(DocumentSortAdapter.MyViewHolder myViewHolder);
        void onRowClear(DocumentSortAdapter.MyViewHolder myViewHolder);
    }
}
