/*
 * Extends the GPU image view with pluggable features such as graffiti and mosaic. setImage,
 * layout, drawing, attach/detach and touch each pass their event to every registered feature that
 * implements the matching callback interface, in the order the features were added, before and/or
 * after the superclass runs. Touch handling also spots taps that stay within the touch slop and
 * reports them to the ClickForLabelCallback only while the mode is NONE. The view keeps the bitmap
 * given to setImage and recycles it when detached from the window.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.taobao.taopai.business.image.edit.view.feature.AbsFeature;
import com.taobao.taopai.business.image.edit.view.feature.BitmapCallback;
import com.taobao.taopai.business.image.edit.view.feature.CanvasCallback;
import com.taobao.taopai.business.image.edit.view.feature.ClickForLabelCallback;
import com.taobao.taopai.business.image.edit.view.feature.LayoutCallback;
import com.taobao.taopai.business.image.edit.view.feature.LifecycleCallback;
import com.taobao.taopai.business.image.edit.view.feature.TouchEventCallback;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;

import java.util.ArrayList;
import java.util.List;

public class FeatureGPUImageView extends GpuImageView {
    private Bitmap mCurrentBitmap;
    private AttributeSet mAttrs;
    /**
     * Registration order here is the order every hook calls the features in.
     */
    private List<AbsFeature<FeatureGPUImageView>> mFeatureList = new ArrayList<>();
    private Mode mMode = Mode.NONE;
    private OnFeatureTouchListener mOnFeatureTouchListener;

    public void setOnFeatureTouchListener(OnFeatureTouchListener listener) {
        mOnFeatureTouchListener = listener;
    }

    private ClickForLabelCallback mOnClickForLabelCallback;

    public void setClickForLabelCallback(ClickForLabelCallback callback) {
        mOnClickForLabelCallback = callback;
    }

    /**
     * Tap detection state: the down point, the scaled slop, and whether the gesture still counts
     * as a click.
     */
    private int mTouchSlop;
    private int mTouchX;
    private int mTouchY;
    private boolean mPerformClick;


    public FeatureGPUImageView(Context context) {
        this(context, null);
    }

    public FeatureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
        // Slop in pixels for this device's density, read from the platform configuration.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    public enum Mode {
        GRAFFITI, NONE, MOSAIC
    }

    private SurfaceView getSurfaceView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof SurfaceView)
                return (SurfaceView) view;
            else if (view instanceof ViewGroup) {
                return getSurfaceView((ViewGroup) view);
            }
        }
        return null;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void addFeature(AbsFeature<FeatureGPUImageView> feature) {
        // The host is set before constructor runs, so the feature already has its host during
        // construction; it is listed only afterwards, so it gets callbacks only once initialised.
        feature.setHost(this);
        feature.constructor(getContext(), mAttrs, 0);
        mFeatureList.add(feature);
    }

    public GraffitiFeature getGraffitiFeature() {
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            // Exact class comparison: a subclass of GraffitiFeature does not match. The first
            // match is returned, or null if none was added.
            if (feature.getClass() == GraffitiFeature.class) {
                return (GraffitiFeature) feature;
            }
        }
        return null;
    }

    public MosaicFeature getMosaicFeature() {
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature.getClass() == MosaicFeature.class) {
                return (MosaicFeature) feature;
            }
        }
        return null;
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Stored before super.setImage so getBitmap already returns it; features are told only
        // after the superclass has taken the image.
        mCurrentBitmap = bitmap;
        super.setImage(bitmap);
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof BitmapCallback) {
                BitmapCallback bitmapCallback = (BitmapCallback) feature;
                bitmapCallback.afterSetBitmap(mCurrentBitmap);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof LayoutCallback) {
                LayoutCallback layoutCallback = (LayoutCallback) feature;
                layoutCallback.beforeOnLayout(changed, left, top, right, bottom);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof LayoutCallback) {
                LayoutCallback layoutCallback = (LayoutCallback) feature;
                layoutCallback.afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }

    /**
     * Features draw in two passes: beforeDispatchDraw paints under the child views and
     * afterDispatchDraw paints over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof CanvasCallback) {
                CanvasCallback canvasCallback = (CanvasCallback) feature;
                canvasCallback.beforeDispatchDraw(canvas);
            }
        }
        super.dispatchDraw(canvas);
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof CanvasCallback) {
                CanvasCallback canvasCallback = (CanvasCallback) feature;
                canvasCallback.afterDispatchDraw(canvas);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof LifecycleCallback) {
                LifecycleCallback lifecycleCallback = (LifecycleCallback) feature;
                lifecycleCallback.onAttachedToWindow();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mCurrentBitmap != null) {
            // Recycles the bitmap given to setImage, so callers must not draw it after detach.
            // Features are notified after the field is cleared, so getBitmap returns null inside
            // their onDetachedFromWindow.
            mCurrentBitmap.recycle();
        }

        mCurrentBitmap = null;
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof LifecycleCallback) {
                LifecycleCallback lifecycleCallback = (LifecycleCallback) feature;
                lifecycleCallback.onDetachedFromWindow();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof TouchEventCallback) {
                TouchEventCallback touchEventCallback = (TouchEventCallback) feature;
                touchEventCallback.beforeOnTouchEvent(event);
            }
        }
        // The external listener sees every raw event, after the features' before hooks and ahead
        // of tap detection.
        if (mOnFeatureTouchListener != null)
            mOnFeatureTouchListener.onFeatureTouch(event);

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = x;
                mTouchY = y;
                mPerformClick = true;
                break;
            // Checked again on each move, so a finger that leaves the slop and comes back before
            // lifting still counts as a click.
            case MotionEvent.ACTION_MOVE:
                // mPerformClick records whether the finger stayed within the touch slop of the
                // down point; the up branch reads it.
                mPerformClick = isClickInView(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Taps are reported only in NONE mode, so graffiti or mosaic strokes never ask for
                // a label; the position reported is where the finger lifted.
                if (mOnClickForLabelCallback != null && getMode() == Mode.NONE && mPerformClick) {
                    mOnClickForLabelCallback.onClick(x, y);
                }
                break;
        }

        for (AbsFeature<FeatureGPUImageView> feature : mFeatureList) {
            if (feature instanceof TouchEventCallback) {
                TouchEventCallback touchEventCallback = (TouchEventCallback) feature;
                touchEventCallback.afterOnTouchEvent(event);
            }
        }
        // Returning true takes the gesture from ACTION_DOWN on, so this view receives the later
        // move and up events.
        return true;
    }

    private boolean isClickInView(int touchX, int touchY) {
        // Both axes must be within the slop, inclusive. Example: with a slop of 24 and a down at
        // (100, 100), a move to (124, 90) still counts as a click, but (125, 100) does not.
        return (Math.abs(touchX - mTouchX) <= mTouchSlop) && (Math.abs(touchY - mTouchY) <= mTouchSlop);
    }

    public Bitmap getBitmap() {
        return mCurrentBitmap;
    }

    /**
     * Returns this view's bounds in its parent's coordinates, which is the whole view frame, not
     * the area the bitmap is drawn in.
     */
    public Rect getImageRect() {
        Rect rect = new Rect();
        rect.top = this.getTop();
        rect.bottom = this.getBottom();
        rect.left = this.getLeft();
        rect.right = this.getRight();
        return rect;
    }

    public interface OnFeatureTouchListener {
        void onFeatureTouch(MotionEvent event);
    }
}
