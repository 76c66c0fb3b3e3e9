/*
 * Draws a horizontal bar split into segments whose widths are proportional to adapter weights. The
 * bounds width divided by the KEY_WEIGHT_SUM value gives pixels per unit, and item i takes its
 * KEY_WEIGHT times that unit, laid out left to right with the item's drawable. getDrawableWidth
 * does the same walk without drawing to find where the last segment ends.
 */
package com.taobao.taorecorder.view.recordline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class HSegmentedBarChartDrawable extends Drawable {

    public static final int KEY_WEIGHT_SUM = 0;
    public static final int KEY_WEIGHT     = 2;

    private ChartAdapter    _Adapter;

    private final Rect      _Rect          = new Rect();

    public void setAdapter(ChartAdapter adapter) {
        _Adapter = adapter;
    }
    
    /**
     * Clamped to 0 through the bounds width; e.g. left 0, width 600, sum 10000 and weights 3000
     * and 2000 give 180 + 120 = 300.
     */
    public float getDrawableWidth() {
        Rect rect = getBounds();
        float unit = rect.width() / _Adapter.getFloat(KEY_WEIGHT_SUM);
        float left = rect.left;

        int count = _Adapter.getCount();
        for (int i = 0; i < count; ++i) {
            float f2 = _Adapter.getFloat(i, KEY_WEIGHT);
            float right = left + f2 * unit;
            if (right == left) {
                continue;
            }
            left = right;
        }
        if(left <= 0) 
            left = 0;
        else if(left >= rect.width())
            left = rect.width();
        return left;
    }


    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        float unit = rect.width() / _Adapter.getFloat(KEY_WEIGHT_SUM);
        float left = rect.left;

        int count = _Adapter.getCount();
        for (int i = 0; i < count; ++i) {
            float f2 = _Adapter.getFloat(i, KEY_WEIGHT);
            float right = left + f2 * unit;
            // _Rect is reused for every segment and truncated to whole pixels; zero-width segments
            // are skipped, so their drawable is never requested or drawn.
            _Rect.set((int) left, rect.top, (int) right, rect.bottom);
            if (right == left) {
                continue;
            }
            left = right;
            Drawable d = _Adapter.getDrawable(i);
            d.setBounds(_Rect);
            d.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
