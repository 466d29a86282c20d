/*
 * Stand-in for com.tubb.smrv.SwipeHorizontalMenuLayout (swipemenu-recyclerview 5.x), which is only
 * on JCenter and can't be had here. A FrameLayout whose first child is the row content; the other
 * children form a menu laid out past the content's right edge and revealed by a horizontal swipe.
 * It has only the members the app calls: setSwipeEnable(boolean), smoothCloseMenu() and
 * smoothCloseMenu(int).
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Opens the menu by scrolling the whole layout. scrollX runs from 0 (closed) to the summed
 * measured widths of the visible menu children. A move whose horizontal distance passes the touch
 * slop and exceeds the vertical distance takes over the touch, and the drag is clamped to that
 * range. On release or cancel, a Scroller animates to fully open only if an ACTION_UP leaves it
 * past half the menu width; otherwise it animates back to 0.
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {
    private static final int DEFAULT_DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    private boolean swipeEnable = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void smoothCloseMenu() {
        smoothCloseMenu(DEFAULT_DURATION);
    }

    public void smoothCloseMenu(int duration) {
        smoothScrollTo(0, duration);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu children sit side by side to the right of the content, outside the visible area.
        int x = getWidth() - getPaddingRight();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            menu.layout(x, menu.getTop(), x + menu.getMeasuredWidth(), menu.getTop() + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                    // The row's own press/click is cancelled once it becomes a swipe.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Released past half the menu width, the menu opens; otherwise it closes.
                    boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() > menuWidth() / 2;
                    smoothScrollTo(open ? menuWidth() : 0, DEFAULT_DURATION);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) width += menu.getMeasuredWidth();
        }
        return width;
    }

    private void smoothScrollTo(int x, int duration) {
        if (!scroller.isFinished()) scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }
}
