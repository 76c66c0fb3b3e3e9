/*
 * Decides for each touch whether this FrameLayout intercepts events from its children, by reading
 * the alpha of the drawn pixel under the finger. Each dispatchDraw marks the drawing cache as
 * stale, and the next ACTION_DOWN rebuilds it. Later moves in the same gesture therefore read the
 * bitmap built at touch-down.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 容易穿透的FrameLayout
 */
public class TBLivePenetrateFrameLayout extends FrameLayout {
    /**
     * 255 means never intercept, and 0 means always intercept.
     */
    private static int DEFAULT_PENETRATE_ALPHA = 255;

    private int mPenetrateAlpha = DEFAULT_PENETRATE_ALPHA;
    private boolean mBitmapCacheUpdated;

    public TBLivePenetrateFrameLayout(Context context) {
        super(context);
        initialize(context);
    }

    public TBLivePenetrateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TBLivePenetrateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        setLayoutTransition(null);
    }

    public void destroy() {
        this.removeAllViews();
    }

    /**
     * set penetrate alpha
     *
     * @param penetrateAlpha 点击穿透的 最小 alpha
     */
    public final void setPenetrateAlpha(int penetrateAlpha) {
        if (penetrateAlpha > 255) {
            penetrateAlpha = 255;
        } else if (penetrateAlpha < 0) {
            penetrateAlpha = 0;
        }

        mPenetrateAlpha = penetrateAlpha;
    }

    final int getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        try {
            do {
                // The two extreme thresholds are decided without reading the bitmap.
                if (255 == mPenetrateAlpha) {
                    return false;
                } else if (mPenetrateAlpha == 0) {
                    return true;
                }

                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Negative coordinates leave result at its default of true.
                if (x < 0 || y < 0) {
                    break;
                }
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    updateBitmapCacheIfNeed();
                }
                Bitmap bitmap = getDrawingCache();
                if (x <= bitmap.getWidth() && y <= bitmap.getHeight()) {
                    int pixelAlpha = Color.alpha(bitmap.getPixel(x, y));
                    // 像素透明度不超过 mPenetrateAlpha 时不拦截
                    int penetrateAlpha = 255 - pixelAlpha;
                    // Example with mPenetrateAlpha 100: a pixel alpha of 200 gives 55, which is
                    // not above 100, so the children get the touch; a pixel alpha of 50 gives 205,
                    // and the layout intercepts.
                    if (penetrateAlpha <= mPenetrateAlpha) {
                        result = false;
                    }
                }
                break;
            } while (true);
        } catch (Throwable e) {
            // Any throwable from reading the cache or the pixel is logged and leaves result true.
            e.printStackTrace();
        }
        return result;
    }

    private void updateBitmapCacheIfNeed() {
        // Skips the rebuild when nothing has been drawn since the last one.
        if (!mBitmapCacheUpdated) {
            return;
        }

        destroyDrawingCache();
        buildDrawingCache();

        mBitmapCacheUpdated = false;
    }

    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
            // Set only after a drawing pass completes without throwing.
            mBitmapCacheUpdated = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
