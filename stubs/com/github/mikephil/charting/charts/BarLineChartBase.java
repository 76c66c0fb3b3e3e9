// Stand-in for the MPAndroidChart class com.github.mikephil.charting.charts.BarLineChartBase (not served): the base of line and bar charts:
// two y axes, the value range, grid lines, axis labels and border, drawn before the series (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mDrawGridBackground;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected boolean mDrawBorders;
    protected int mBorderColor = Color.BLACK;
    protected float mBorderWidth = 1f;

    /** The value range shown, worked out in drawData. */
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setBorderColor(int color) { mBorderColor = color; }
    public void setBorderWidth(float width) { mBorderWidth = width; }

    /** The x range of the data; bar charts widen it by half a bar. */
    protected float[] xRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float[] xr = xRange();
        mXMin = xr[0];
        mXMax = xr[1];
        YAxis y = mAxisLeft;
        float min = y.getAxisMinimumOrNull() != null ? y.getAxisMinimumOrNull() : Math.min(0f, mData.getYMin());
        float max = y.getAxisMaximumOrNull() != null ? y.getAxisMaximumOrNull() : mData.getYMax();
        if (y.getAxisMaximumOrNull() == null) max += (max - min) * y.getSpaceTop() / 100f;
        if (max <= min) max = min + 1f;
        mYMin = min;
        mYMax = max;

        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setTextSize(dp(y.getTextSize()));
        label.setColor(y.getTextColor());
        float labelWidth = Math.max(label.measureText(y.getFormattedValue(max)), label.measureText(y.getFormattedValue(min)));
        if (y.isEnabled()) content.left += labelWidth + dp(4f);
        XAxis x = mXAxis;
        Paint xLabel = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLabel.setTextSize(dp(x.getTextSize()));
        xLabel.setColor(x.getTextColor());
        xLabel.setTextAlign(Paint.Align.CENTER);
        if (x.isEnabled()) {
            if (x.getPosition() == XAxis.XAxisPosition.TOP) content.top += xLabel.getTextSize() + dp(4f);
            else content.bottom -= xLabel.getTextSize() + dp(4f);
        }
        mViewPortHandler.setContent(content.left, content.top, content.right, content.bottom);
        mLeftAxisTransformer.prepareMatrixValuePx(mXMin, mXMax - mXMin, mYMax - mYMin, mYMin);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(content, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        int steps = 5;
        for (int i = 0; i <= steps; i++) {
            float v = min + (max - min) * i / steps;
            float py = content.bottom - content.height() * i / steps;
            if (y.isDrawGridLinesEnabled()) {
                mPaint.setColor(y.getGridColor());
                mPaint.setStrokeWidth(dp(y.getGridLineWidth()) / 2f);
                canvas.drawLine(content.left, py, content.right, py, mPaint);
            }
            if (y.isEnabled() && y.isDrawLabelsEnabled()) {
                canvas.drawText(y.getFormattedValue(v), content.left - labelWidth - dp(2f), py + label.getTextSize() / 3f, label);
            }
        }
        if (x.isEnabled() && mData.getDataSetCount() > 0) {
            DataSet<? extends Entry> first = mData.getDataSets().get(0);
            float ly = x.getPosition() == XAxis.XAxisPosition.TOP ? content.top - dp(4f) : content.bottom + xLabel.getTextSize() + dp(2f);
            for (int i = 0; i < first.getEntryCount(); i++) {
                float ex = first.getEntryForIndex(i).getX();
                float px = xPixel(ex, content);
                if (x.isDrawGridLinesEnabled()) {
                    mPaint.setColor(x.getGridColor());
                    mPaint.setStrokeWidth(dp(x.getGridLineWidth()) / 2f);
                    canvas.drawLine(px, content.top, px, content.bottom, mPaint);
                }
                if (x.isDrawLabelsEnabled()) {
                    canvas.drawText(x.getFormattedValue(ex), px, ly, xLabel);
                }
            }
        }
        if (y.isDrawAxisLineEnabled()) {
            mPaint.setColor(y.getAxisLineColor());
            mPaint.setStrokeWidth(dp(y.getAxisLineWidth()) / 2f);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (x.isDrawAxisLineEnabled()) {
            mPaint.setColor(x.getAxisLineColor());
            mPaint.setStrokeWidth(dp(x.getAxisLineWidth()) / 2f);
            float ay = x.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
            canvas.drawLine(content.left, ay, content.right, ay, mPaint);
        }
        if (y.isDrawZeroLineEnabled() && min < 0 && max > 0) {
            mPaint.setColor(y.getZeroLineColor());
            mPaint.setStrokeWidth(dp(y.getZeroLineWidth()));
            float zy = yPixel(0f, content);
            canvas.drawLine(content.left, zy, content.right, zy, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(dp(mBorderWidth));
            canvas.drawRect(content, mPaint);
        }
        drawSeries(canvas, content);
    }

    protected float xPixel(float x, RectF content) {
        float range = mXMax - mXMin;
        return range == 0f ? content.centerX() : content.left + (x - mXMin) / range * content.width();
    }

    protected float yPixel(float y, RectF content) {
        return content.bottom - (y - mYMin) / (mYMax - mYMin) * content.height();
    }

    /** Draws the series over the grid. */
    protected abstract void drawSeries(Canvas canvas, RectF content);
}
