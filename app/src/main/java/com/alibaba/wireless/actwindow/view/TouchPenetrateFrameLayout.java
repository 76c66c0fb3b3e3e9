/*
 * Frame layout that decides per touch whether its children get the gesture by drawing itself into
 * an alpha-only bitmap and reading the alpha under the finger. onSizeChanged sizes that bitmap and
 * its canvas, and onInterceptTouchEvent redraws and samples it on each ACTION_DOWN.
 */
package com.alibaba.wireless.actwindow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchPenetrateFrameLayout extends FrameLayout {
    private static final String TAG = TouchPenetrateFrameLayout.class.getSimpleName();
    /**
     * Threshold on a 0 to 1 scale, compared with the pixel alpha after dividing its 0..255 value
     * by 255.
     */
    private float mPenetrateAlpha = 0.01F;
    private Canvas mCanvas;
    private Bitmap mDrawingBitmapCache;

    public TouchPenetrateFrameLayout(Context context) {
        super(context);
    }

    public TouchPenetrateFrameLayout(Context context, AttributeSet mAttrSet) {
        super(context, mAttrSet);
    }

    public TouchPenetrateFrameLayout(Context context, AttributeSet mAttrSet, int mDefStyle) {
        super(context, mAttrSet, mDefStyle);
    }

    @TargetApi(21)
    public TouchPenetrateFrameLayout(Context context, AttributeSet mAttrSet, int mDefStyleAttr, int mDefStyleRes) {
        super(context, mAttrSet, mDefStyleAttr, mDefStyleRes);
    }

    /**
     * @param penetrateAlpha 触摸点像素的alpha低于该值时拦截事件使触摸穿透，否则交给子View处理
     */
    public final void setPenetrateAlpha(float penetrateAlpha) {
        mPenetrateAlpha = penetrateAlpha;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // ALPHA_8 keeps only the alpha channel, which is all the hit test reads; a zero width
            // or height keeps the previous bitmap.
            mDrawingBitmapCache = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
            mCanvas = new Canvas(mDrawingBitmapCache);
        }
    }

    /**
     * 获取穿透alpha值
     *
     * @return 触摸穿透的阈值
     */
    public final float getPenetrateAlpha() {
        return mPenetrateAlpha;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Clears the previous frame first, since draw paints over whatever the bitmap already
            // holds.
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.draw(mCanvas);
            int x = (int)ev.getX();
            int y = (int)ev.getY();
            // Touches outside the bitmap, or made before any bitmap exists, are intercepted.
            boolean intercept = true;
            if (x >= 0 && y >= 0
                && mDrawingBitmapCache != null && x < mDrawingBitmapCache.getWidth() && y < mDrawingBitmapCache.getHeight())
            {
                int color = mDrawingBitmapCache.getPixel(x, y);
                float alpha = (float)Color.alpha(color) / 255;
                // With the default 0.01, alpha 2 gives 0.0078 and is intercepted, while alpha 3
                // gives 0.0118 and goes to the children.
                intercept = alpha < mPenetrateAlpha;
            }
            Log.d(this.getClass().getSimpleName(), String.format("intercept = " + intercept));
            return intercept;
        }
        // Later events of the gesture use FrameLayout's normal interception.
        return super.onInterceptTouchEvent(ev);
    }
}
