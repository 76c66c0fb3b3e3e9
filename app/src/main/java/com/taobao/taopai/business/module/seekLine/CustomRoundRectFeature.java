/*
 * Masks a host view's corners with rounded rectangles and can draw an optional stroke along the
 * rounded edge. After layout, it builds a path that covers the whole view but leaves out a rounded
 * rectangle inset by the stroke width. Around the host's draw, it opens a layer, erases that path
 * with a CLEAR paint, draws the stroke if enabled, and restores the layer. Per-corner radii from
 * setRadii override the single x/y radius.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

public class CustomRoundRectFeature extends AbsFeature<View> implements CanvasCallback, LayoutCallback {

    private Paint mPaint;
    private Path mPath;
    private RectF mRectF;
    private static float sDefaultRadius = (float) 6.0;
    /**
     * EVEN_ODD makes the filled region the area between the outer rectangle and the inner rounded
     * one, so only the corners get erased.
     */
    private Path.FillType mFillType = Path.FillType.EVEN_ODD;
    private float mRadiusX = sDefaultRadius;
    private float mRadiusY = sDefaultRadius;
    private float[] mRadii;
    private boolean mStrokeEnable = false;
    private Path mStrokePath;
    private Paint mStrokePaint;

    @Override
    public void constructor(Context hostContext, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffffffff);
        // CLEAR erases whatever is under the path instead of painting white over it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        // The stroke starts transparent with zero width, so turning it on shows nothing until a
        // color and width are set.
        mStrokePaint.setColor(0x00000000);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(0);
        mPath = new Path();
        mStrokePath = new Path();
        mRectF = new RectF();
    }

    private float mStrokeWidth = 0;

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        // The paths are rebuilt only here, so changes from the radius and stroke setters reach the
        // mask at the next layout; invalidateHost alone only redraws.
        mRectF.set(0,0,mHost.getMeasuredWidth(),mHost.getMeasuredHeight());
        mPath.reset();
        mStrokePath.reset();
        // With a 100x50 view and stroke 4, the stroke rectangle is (2,2,98,48), which centers the
        // stroke line inside the bounds; the mask rectangle below is (4,4,96,46) with radius
        // 6-4=2.
        RectF strokeRectF = new RectF(mRectF);
        strokeRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        if (mRadii != null) {
            mStrokePath.addRoundRect(strokeRectF, mRadii, Path.Direction.CCW);
        } else {
            mStrokePath.addRoundRect(strokeRectF, mRadiusX - mStrokeWidth / 2, mRadiusY - mStrokeWidth / 2, Path.Direction.CCW);
        }

        strokeRectF.inset(mStrokeWidth / 2, mStrokeWidth / 2);
        mPath.addRect(mRectF, Path.Direction.CCW);
        if (mRadii != null) {
            mPath.addRoundRect(strokeRectF, mRadii, Path.Direction.CCW);
        } else {
            mPath.addRoundRect(strokeRectF, mRadiusX - mStrokeWidth, mRadiusY - mStrokeWidth, Path.Direction.CCW);
        }
        mPath.setFillType(mFillType);
    }

	@Override
    public void beforeOnDraw(Canvas canvas) {

    }

	@Override
    public void afterOnDraw(Canvas canvas) {

    }

	@Override
    public void beforeDispatchDraw(Canvas canvas) {

    }

	@Override
    public void afterDispatchDraw(Canvas canvas) {

    }

	@Override
    public void beforeDraw(Canvas canvas) {
        // Draws into an offscreen layer, so the CLEAR paint in afterDraw erases only this view's
        // pixels and not what lies behind it.
        canvas.saveLayerAlpha(mRectF, 255, Canvas.ALL_SAVE_FLAG);
    }

	@Override
    public void afterDraw(Canvas canvas) {
        // Pops the layer saved in beforeDraw, so both must run around every draw.
        canvas.clipRect(0, 0, mHost.getMeasuredWidth(), mHost.getMeasuredHeight());
        canvas.drawPath(mPath, mPaint);
        if (mStrokeEnable) {
            canvas.drawPath(mStrokePath, mStrokePaint);
        }
        canvas.restore();

    }

    public void setRadiusX(float radiusX) {
        mRadiusX = radiusX;
        invalidateHost();
    }

    public void setRadiusY(float radiusY) {
        mRadiusY = radiusY;
        invalidateHost();
    }

    public void setStrokeEnable(boolean strokeEnable) {
        mStrokeEnable = strokeEnable;
        invalidateHost();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokePaint.setColor(strokeColor);
        invalidateHost();
    }

    public void setStrokeWidth(float strokeWidth) {
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokeWidth = strokeWidth;
        invalidateHost();
    }

    public void setFillType(Path.FillType fillType) {
        mFillType = fillType;
        invalidateHost();
    }

    /**
     * Setters may run before a host is attached, so a null host is skipped.
     */
    private void invalidateHost() {
        if (mHost != null) {
            mHost.invalidate();
        }
    }

    @Override
    public void setHost(View host) {
        super.setHost(host);
        // Requests a layout so afterOnLayout builds the paths before the first masked draw.
        host.requestLayout();
    }

    public float[] getRadii() {
        return mRadii;
    }

    /**
     * Keeps the array reference without redrawing; the order is x/y pairs per corner, and in this
     * mode the stroke width does not shrink the radii.
     */
    public void setRadii(float[] radii) {
        mRadii = radii;
    }
}
