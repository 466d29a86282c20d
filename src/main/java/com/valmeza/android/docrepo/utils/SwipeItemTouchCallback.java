/*
 * Swipe handler for a RecyclerView that paints a red strip and a rendered DELETE label behind a
 * row while it is swiped. It reports the swiped row's adapter position to a listener. The
 * drawables are built lazily by init on the first draw, and textAsBitmap renders the label. Moves
 * are rejected.
 */
package com.valmeza.android.docrepo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

public final class SwipeItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    private static final String TAG = SwipeItemTouchCallback.class.getSimpleName();
    private final Context context;

    public interface OnSwipeAdapterListener {
        void onSwipeItem(int position);
    }

    private final OnSwipeAdapterListener adapterListener;
    private Drawable background;
    /**
     * If set before the first draw, init reuses this bitmap instead of rendering the DELETE
     * string.
     */
    public Bitmap delete;
    private Drawable xMark;
    /**
     * Pixel gap between the label and the row's right edge, set to 30 in init.
     */
    private int xMarkMargin;
    /**
     * Set by init so the drawables are built only once, on the first onChildDraw.
     */
    private boolean initiated;

    public SwipeItemTouchCallback(Context context, OnSwipeAdapterListener adapterListener, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.context = context;
        this.adapterListener = adapterListener;
    }

    /**
     * Needs a usable context, so it runs at draw time, not in the constructor.
     */
    private void init() {
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.red));
        if (delete == null)
            delete = textAsBitmap(context.getString(R.string.DELETE), context.getResources().getDimension(R.dimen.font_medium), ContextCompat.getColor(context, R.color.white));
        xMark = new BitmapDrawable(context.getResources(), delete);
        xMarkMargin = 30;
        initiated = true;
    }

    /**
     * The bitmap is exactly the text's measured width and its ascent-to-descent height. The text
     * is drawn at baseline = -ascent, so glyph tops touch y=0. For example, an ascent of -20 and a
     * descent of 5 give a baseline of 20 and a height of 25.
     */
    private Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RflxLoggerUtil.INSTANCE.d(TAG, "onSwiped: ");
        View itemView = viewHolder.itemView;
        // Skips rows no longer bound to an adapter position, such as one being removed.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION)
            return;

        if (!initiated)
            init();

        // The strip runs from the right edge shifted by dX to the right edge. A left swipe has a
        // negative dX, so with right=1000 and dX=-200 the red area covers 800 to 1000.
        background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        background.draw(canvas);
        int itemHeight = itemView.getBottom() - itemView.getTop();
        int intrinsicWidth = xMark.getIntrinsicWidth();
        int intrinsicHeight = xMark.getIntrinsicHeight();
        // The label sits at a fixed spot 30px inside the right edge, centered vertically: an item
        // height of 100 with a label height of 40 puts its top 30px below the row's top.
        int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - xMarkMargin;
        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
        int xMarkBottom = xMarkTop + intrinsicHeight;
        xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
        xMark.draw(canvas);
        // Called last so the row, shifted by dX, is drawn over the strip and label and reveals
        // them as it slides.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false rejects every drag-to-reorder attempt.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter is not changed here; the listener gets the position and decides what to do
        // with it.
        int swipedPosition = viewHolder.getAdapterPosition();
        adapterListener.onSwipeItem(swipedPosition);
    }
}
