/*
 * Decides per gesture whether this layout takes a touch or lets its children have it, from the
 * alpha of the pixel under the finger. The layout keeps an offscreen ARGB copy of what it draws
 * and samples it on each ACTION_DOWN. The copy is redrawn only after a screen redraw or a forced
 * refresh, unless lazy refresh is turned off, in which case it is redrawn on every down. While
 * attached, the layout listens on the EventHub bus for a content-size packet from its child tagged
 * "TelmeLiaPopWebView". That packet forces the next down to redraw the copy.
 */
package com.alibaba.wireless.actwindow.view.penetrate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.events.EventHub;
import app.events.Packet;

public class H5PenetrateFrameLayout extends FrameLayout {

    private static final String TAG = "H5PenetrateFrameLayout";

    /**
     * Alpha fraction below which a touch is intercepted: with 0.01, pixel alpha bytes 0 to 2
     * (2/255 ≈ 0.0078) intercept, while 3 (≈ 0.0118) does not.
     */
    private float mPenetrateAlpha = 0.01f;
    @Nullable
    private Bitmap mDrawingBitmapCache;
    @Nullable
    private Canvas mCanvas;
    /**
     * Set by a screen redraw and cleared after the cached copy is redrawn.
     */
    private boolean mBitmapCacheUpdated = false;
    private boolean mUseUpdateIfNeed = true;
    private boolean mForceUpdateBitmapCache = false;

    public H5PenetrateFrameLayout(@NonNull Context context) {
        super(context);
    }

    public H5PenetrateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public H5PenetrateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public H5PenetrateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final float getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    public final void setPenetrateAlpha(float penetrateAlpha) {
        mPenetrateAlpha = penetrateAlpha;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event makes the decision. Later events of the gesture go to the default
        // handling, which keeps delivering to the child that got the down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mUseUpdateIfNeed) {
                updateBitmapCacheIfNeed();
            } else {
                updateBitmapCache();
            }

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            boolean intercept;
            // Negative coordinates or a missing bitmap, before the first non-zero size, fall back
            // to intercepting.
            if (x >= 0 && y >= 0 && mDrawingBitmapCache != null && x <= mDrawingBitmapCache.getWidth() && y <= mDrawingBitmapCache.getHeight()) {
                int pixel = mDrawingBitmapCache.getPixel(x, y);
                float alpha = Color.alpha(pixel) / 255.0f;
                intercept = alpha < mPenetrateAlpha;
            } else {
                intercept = true;
            }

            return intercept;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Reallocates the cache at the new size. A zero width or height keeps the previous bitmap and
     * canvas.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mDrawingBitmapCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mDrawingBitmapCache);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // Drawing into the cache canvas does not mark the cache as stale, so refreshing the
            // cache never triggers another refresh. Any other canvas means the visible content may
            // have changed.
            if (mCanvas != canvas) {
                mBitmapCacheUpdated = true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "dispatchDraw: ", e);
        }
    }

    private void updateBitmapCache() {
        if (mCanvas != null) {
            // Clears to fully transparent first, so areas the children no longer cover read as
            // alpha 0 rather than old pixels.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            draw(mCanvas);
        }
    }

    private void updateBitmapCacheIfNeed() {
        if (mBitmapCacheUpdated || mForceUpdateBitmapCache) {
            updateBitmapCache();
            // Both flags are cleared together, so one refresh serves any number of pending
            // reasons.
            mBitmapCacheUpdated = false;
            mForceUpdateBitmapCache = false;
        }
    }

    public void setUseUpdateBitmapCacheIfNeed(boolean useUpdateIfNeed) {
        mUseUpdateIfNeed = useUpdateIfNeed;
    }

    public void setForceUpdateBitmapCache(boolean forceUpdateBitmapCache) {
        mForceUpdateBitmapCache = forceUpdateBitmapCache;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded registration avoids double registration when the view is attached again.
        if (!EventHub.getInstance().getBus().isRegistered(this)) {
            EventHub.getInstance().getBus().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventHub.getInstance().getBus().isRegistered(this)) {
            EventHub.getInstance().getBus().unregister(this);
        }
    }

    @Nullable
    private View findPopWebView() {
        return findViewWithTag("TelmeLiaPopWebView");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(Packet data) {
        View popWebView = findPopWebView();
        if (popWebView != null) {
            // Only packets whose code matches the tagged child's hash code and whose tag is
            // "H5ContentSizeChanged" count. The flag makes the next down redraw the cache, even if
            // no screen redraw has happened.
            if (data.getCode() == popWebView.hashCode()) {
                if (data.getTag() != null && "H5ContentSizeChanged".equals(data.getTag())) {
                    mForceUpdateBitmapCache = true;
                }
            }
        }
    }
}
