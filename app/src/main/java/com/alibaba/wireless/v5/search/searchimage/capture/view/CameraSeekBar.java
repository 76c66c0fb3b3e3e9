/*
 * A display-only seek bar drawn vertically. Width and height are swapped during measuring and
 * sizing, and the canvas is rotated a quarter turn so the base SeekBar draws along the view's
 * height. Touches are ignored, so progress changes only through setProgress.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CameraSeekBar extends SeekBar {
    public CameraSeekBar(Context context) {
        super(context);
    }

    public CameraSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CameraSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Hands the base class the swapped size so it lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size pass after each change so the base class recalculates the thumb
        // position for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unhandled, so the bar cannot be dragged.
        return false;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating -90 degrees after shifting by the height maps the base class's left-to-right
        // drawing onto bottom-to-top, so the minimum sits at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

}
