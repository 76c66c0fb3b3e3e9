/*
 * Intercepts a touch when the pixel under the finger is almost fully transparent, so touches on
 * visible child content reach the children. On each ACTION_DOWN it redraws the layout into an
 * alpha-only offscreen bitmap and reads that pixel's alpha. The result is compared with
 * mPenetrateAlpha. onSizeChanged must have run with a non-zero size before the first down event,
 * since the canvas is created there.
 */
package com.alibaba.wireless.actwindow.view.penetrate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchPenetrateFrameLayout extends FrameLayout {

    private static final String TAG = "TouchPenetrateFrameLayout";

    /**
     * Threshold fraction: an alpha byte of 2 gives 2/255 ≈ 0.0078 and is intercepted, while 3
     * gives ≈ 0.0118 and is not.
     */
    private float mPenetrateAlpha = 0.01f;
    private Bitmap mDrawingBitmapCache;
    private Canvas mCanvas;

    public TouchPenetrateFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TouchPenetrateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPenetrateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchPenetrateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // Defaults to intercepting when the touch cannot be checked against the bitmap.
        boolean intercept = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The cache is redrawn on every down, so it always matches the current content at the
            // cost of a full draw per gesture.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            draw(mCanvas);

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (x >= 0 && y >= 0 && mDrawingBitmapCache != null && x <= mDrawingBitmapCache.getWidth() && y <= mDrawingBitmapCache.getHeight()) {
                int pixel = mDrawingBitmapCache.getPixel(x, y);
                float alpha = Color.alpha(pixel) / 255.0f;
                intercept = alpha < mPenetrateAlpha;
            }

            String.format("intercept = " + intercept);
            return intercept;
        }

        // Later events of the gesture use the default handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // ALPHA_8 keeps only the alpha channel, which is the only value read back, using a
            // quarter of the memory of ARGB_8888.
            mDrawingBitmapCache = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            mCanvas = new Canvas(mDrawingBitmapCache);
        }
    }
}
