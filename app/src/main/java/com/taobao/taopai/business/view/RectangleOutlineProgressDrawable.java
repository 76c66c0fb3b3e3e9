/*
 * Draws a rectangle outline that fills in clockwise from the top-left corner as progress grows.
 * onBoundsChange rebuilds the full outline and its PathMeasure, updateProgress copies the leading
 * share of the perimeter into mPaintPath and invalidates, and draw strokes only that copy. Stroke
 * width and color come from a style resource, with resource defaults when the style omits them.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

/**
 * 一个各个描边颜色相同的矩形 progress
 *
 */
public class RectangleOutlineProgressDrawable extends Drawable {

    private Path mPath; // 完整的 4 边 path
    private PathMeasure mPathMeasure; // 用来设置 path 的 measure,主要是为了后期截取一段 path

    private final Paint mDrawPaint;
    private final Path mPaintPath;

    public RectangleOutlineProgressDrawable(final Context context, final int styleResId) {
        final Resources res = context.getResources();
        // Reads android:width and android:color from the given style; the array is recycled as
        // soon as both values are read.
        final TypedArray ta = context.obtainStyledAttributes(styleResId, R.styleable.TaopaiRectangleOutlineProgressDrawable);
        final int defaultLineColor = res.getColor(R.color.taopai_yellow_ffc700);
        final int defaultLineWidth = res.getDimensionPixelSize(R.dimen.taopai_rectangle_outline_progress_stroke_width);

        final int strokeWidth = ta.getDimensionPixelSize(R.styleable.TaopaiRectangleOutlineProgressDrawable_android_width, defaultLineWidth);
        final int lineColor = ta.getColor(R.styleable.TaopaiRectangleOutlineProgressDrawable_android_color, defaultLineColor);
        ta.recycle();

        mPaintPath = new Path();
        mDrawPaint = new Paint();
        mDrawPaint.setAntiAlias(true);
        // STROKE centers the line on the path, so half of its width falls outside the bounds.
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setStrokeWidth(strokeWidth);
        mDrawPaint.setColor(lineColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only the full outline is rebuilt here; mPaintPath keeps its last segment until
        // updateProgress runs again.
        mPath = new Path();
        mPath.moveTo(bounds.left, bounds.top); // 先移动到左上角的点
        mPath.lineTo(bounds.right, bounds.top); // 再把 path 平移到右上角
        mPath.lineTo(bounds.right, bounds.bottom); // 再把 path 平移到右下角
        mPath.lineTo(bounds.left, bounds.bottom); // 再把 path 平移到左下角
        mPath.close(); // 再闭合回到左上角

        // forceClosed true makes the measured length include the left edge back to the start.
        mPathMeasure = new PathMeasure(mPath, true);
    }

    public void updateProgress(final float progress) {
        // Before the first bounds arrive there is nothing to measure, so the progress value is
        // ignored.
        if (mPathMeasure == null) {
            return;
        }

        mPaintPath.reset();
        mPaintPath.lineTo(0, 0);

        // progress is a 0..1 share of the perimeter, and getSegment clamps the distance to the
        // path length; 100x50 bounds give 300 px, so 0.5 takes 150 px, the top edge plus the whole
        // right edge. Passing true starts the segment with a move, so it is not joined to the
        // point at the origin.
        mPathMeasure.getSegment(0, progress * mPathMeasure.getLength(), mPaintPath, true);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        canvas.drawPath(mPaintPath, mDrawPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mDrawPaint.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mDrawPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
