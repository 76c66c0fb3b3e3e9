/*
 * Draws chart segments left to right inside its bounds, each as wide as its weight (key 2 per
 * index) times the bounds width divided by the adapter's weight sum (key 0). Zero-width segments
 * are skipped. getDrawableWidth repeats the same walk without drawing and returns the end position
 * clamped to the bounds width.
 */
package com.taobao.av.ui.view.recordline;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pnf.dex2jar5;

public class HSegmentedBarChartDrawable extends Drawable {
    public static final int KEY_WEIGHT = 2;
    public static final int KEY_WEIGHT_SUM = 0;
    private ChartAdapter _Adapter;
    private final Rect _Rect = new Rect();

    public void setAdapter(ChartAdapter adapter) {
        this._Adapter = adapter;
    }

    public float getDrawableWidth() {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        Rect bounds = getBounds();
        // For example, a 600 px width and a weight sum of 15000 give 0.04 px per unit, so a
        // segment weighing 3000 is 120 px wide.
        float perFlex = bounds.width() / this._Adapter.getFloat(0);
        float x = (float) bounds.left;
        int childCount = this._Adapter.getCount();
        for (int i = 0; i < childCount; i++) {
            float flex = this._Adapter.getFloat(i, 2);
            float xNow = x + (flex * perFlex);
            if (xNow != x) {
                x = xNow;
            }
        }
        // The result is clamped to 0 to bounds.width(), even though x started from bounds.left.
        if (x <= 0.0f) {
            x = 0.0f;
        } else if (x >= ((float) bounds.width())) {
            x = (float) bounds.width();
        }
        return x;
    }

    @Override
    public void draw(Canvas canvas) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        Rect bounds = getBounds();
        float perFlex = bounds.width() / this._Adapter.getFloat(0);
        float x = (float) bounds.left;
        int childCount = this._Adapter.getCount();
        for (int i = 0; i < childCount; i++) {
            float flex = this._Adapter.getFloat(i, 2);
            float xNow = x + (flex * perFlex);
            this._Rect.set((int) x, bounds.top, (int) xNow, bounds.bottom);
            // Segments with zero weight add no width, so their drawable is neither sized nor
            // drawn.
            if (xNow != x) {
                Drawable drawable = this._Adapter.getDrawable(i);
                drawable.setBounds(this._Rect);
                drawable.draw(canvas);
                x = xNow;
            }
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
