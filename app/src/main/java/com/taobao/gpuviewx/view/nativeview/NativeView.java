/*
 * A FrameLayout that sends its drawing to a bound Surface instead of the window's canvas, and
 * draws nothing until one is bound. A Surface created from a SurfaceTexture is owned and released
 * on rebind, while one passed to bindSurface is not. A pre-draw listener invalidates the view when
 * it or its first child is dirty, so changes keep reaching the Surface.
 */
package com.taobao.gpuviewx.view.nativeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    private static final String TAG = "NativeViewContainer";
    private Surface mGLTextureSurface;
    private boolean mOwnsSurface;

    public NativeView(Context context) {
        super(context);
        init();
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A FrameLayout skips draw by default, and draw is where the output is redirected.
        setWillNotDraw(false);
        addOnPreDrawListener();
    }

    public void bindSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Only a Surface this class created is released, so one passed in through bindSurface is
        // left alone.
        if(mOwnsSurface && mGLTextureSurface != null) {
            mGLTextureSurface.release();
        }
        mGLTextureSurface = new Surface(surfaceTexture);
        mOwnsSurface = true;
    }

    public void bindSurface(Surface surface) {
        // 请注意不要重复release.
        mGLTextureSurface = surface;
        mOwnsSurface = false;
    }

    public void addOnPreDrawListener() {
        if(Build.VERSION.SDK_INT >= 11) {
            ViewTreeObserver vto = getViewTreeObserver();
            if(vto != null) {
                // Returning true lets the pending draw go ahead; the invalidate only schedules
                // another pass.
                vto.addOnPreDrawListener(() -> {
                    if(isDirty() ||
                            ( getChildCount() > 0 &&  getChildAt(0).isDirty() ) ) {
                        invalidate();
                    }
                    return true;
                });
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas c) {
        // With no Surface bound, nothing is drawn at all, not even into the window.
        if(mGLTextureSurface == null) {
            return;
        }
        System.currentTimeMillis();
        // 将内容绘制到绑定的Surface上, 而不是传入的Canvas.
        Canvas canvas;
        if(Build.VERSION.SDK_INT >= 23) {
            // API 23 and later lock a hardware-accelerated canvas; older versions lock a software
            // canvas over the whole Surface.
            canvas = mGLTextureSurface.lockHardwareCanvas();
        } else {
            canvas = mGLTextureSurface.lockCanvas(null);
        }
        // The buffer is cleared to transparent first so the previous frame's pixels do not show
        // through.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        super.draw(canvas);
        // Posting the buffer hands a frame to the SurfaceTexture behind the Surface, which
        // triggers its frame-available listener.
        mGLTextureSurface.unlockCanvasAndPost(canvas);
    }

    /**
     * Replaces any existing layout parameters with plain ViewGroup.LayoutParams sized in pixels.
     */
    public void setViewSize(int widthPixels, int heightPixels) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthPixels, heightPixels);
        setLayoutParams(layoutParams);
    }

}
