/*
 * Draws a 270-degree arc and, while the view itself is VISIBLE, asks for a redraw each animation
 * frame with the start angle moved on, so the arc spins with no timer or animator; setColor
 * recolours the paint and redraws.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valmeza.android.utils.style.RSPStyle;

/**
 * Indeterminate progress: an arc of the given colour turning while the view is shown.
 */
public class RSPCircularProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;
    private int color = Color.GRAY;

    public RSPCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(color);
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on each side because a stroke is centred on the arc's path;
        // without it the outer half would be clipped. A 4dp stroke at density 2 is 8px, so the
        // oval shrinks by 4px per side.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, startAngle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // 6 degrees a frame makes one turn every 60 frames, and the modulo keeps the angle
            // within 0..354.
            startAngle = (startAngle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}
