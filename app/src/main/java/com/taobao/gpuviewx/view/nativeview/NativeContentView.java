/*
 * Shows an ordinary Android View inside the GPU view tree. setContentView parents the view in a
 * FrameLayout, lays it out at 1080x1920 and starts a background loop that redraws it into
 * mCanvasSurface whenever it is dirty. The Surface feeds a SurfaceTexture over an OES texture that
 * is created after onAttachToRootView. Each posted frame invalidates this GPUView, and onRender
 * then latches the frame and draws it at the view's size. The polling thread, the creation
 * runnable and onDetachFromRootView share the three surface fields under mSurfaceLock, and touch
 * events are passed straight to the content view.
 */
package com.taobao.gpuviewx.view.nativeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.texture.GLOESTexture;
import com.taobao.gpuviewx.base.operate.IResultObserver;
import com.taobao.gpuviewx.view.GLRootView;
import com.taobao.gpuviewx.view.GPUView;

import java.util.concurrent.locks.ReentrantLock;

public class NativeContentView extends GPUView {
    /**
     * Taken from textures[0] in the attach callback; it is null before that callback succeeds and
     * again after detach.
     */
    private GLOESTexture mCanvasTexture = null;
    private Surface mCanvasSurface = null;
    private SurfaceTexture mCanvasSurfaceTexture = null;
    /**
     * Guards mCanvasTexture, mCanvasSurfaceTexture and mCanvasSurface between the polling thread,
     * the creation runnable and detach.
     */
    private final ReentrantLock mSurfaceLock = new ReentrantLock();

    private View mNativeView;
    private Handler mNativeViewHandler;
    /**
     * Holds the 4x4 texture-coordinate transform that onRender reads from the SurfaceTexture on
     * every render.
     */
    private final float[] matrix = new float[16];


    /**
     * Fires when unlockCanvasAndPost delivers a new frame; the invalidate schedules a render pass
     * in which onRender latches that frame.
     */
    private final SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            invalidate();
        }
    };

    /**
     * Gives the content view a parent, so that measure and layout in setContentView have a
     * container.
     */
    private final FrameLayout mFrameLayou;

    public NativeContentView(Context context) {
        mFrameLayou = new FrameLayout(context);
    }

    private void addOnPreDrawListener(View view) {
        if(Build.VERSION.SDK_INT >= 11) {
            ViewTreeObserver vto = view.getViewTreeObserver();
            if(vto != null) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Log.e("onPreDraw", "onPreDraw");
                        if(view.isDirty()) {
                            invalidate();
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Drawing happens on a new HandlerThread, so drawing the native view into the Surface never
     * runs on the caller's thread or the GL thread.
     */
    public void setContentView(View view) {
        // The content is measured and laid out at a fixed 1080x1920, which matches the default
        // buffer size set in onAttachToRootView.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        mFrameLayou.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.measure(widthSpec, heightSpec);
        view.layout(0,0,1080,1920);
        mNativeView = view;
        mNativeView.setWillNotDraw(false);

        // Draws once immediately if the surface already exists; otherwise the polling loop below
        // draws once the surface is dirty.
        if(mCanvasSurfaceTexture != null) {
            postWorkRunnable(() -> {
                Canvas canvas = mCanvasSurface.lockHardwareCanvas();
                canvas.drawColor(0xFF00FF00, PorterDuff.Mode.CLEAR);
                mNativeView.draw(canvas);
                mCanvasSurface.unlockCanvasAndPost(canvas);
            });
        }

        // 每16ms检查一次内容是否变脏, 变脏时重新绘制到Surface上.
        HandlerThread thread = new HandlerThread("NativeViewUpdateThread");
        thread.start();
        mNativeViewHandler = new Handler(thread.getLooper());
        mNativeViewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The lock is held across lock, draw and post, so detach cannot release the
                // Surface in the middle of a frame.
                mSurfaceLock.lock();
                try {
                    if (mNativeView != null && isDirty(mNativeView) && mCanvasSurface != null) {
                        Log.e("NativeContentView", "isDirty");
                        Canvas canvas = mCanvasSurface.lockHardwareCanvas();
                        // Clearing to transparent first keeps earlier frames from showing through
                        // parts of the view that draw nothing.
                        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
                        mNativeView.draw(canvas);
                        mCanvasSurface.unlockCanvasAndPost(canvas);
                    }
                } finally {
                    mSurfaceLock.unlock();
                }
                // The loop reposts itself every 16 ms until onDetachFromRootView clears the
                // handler's messages.
                mNativeViewHandler.postDelayed(this, 16);
            }
        }, 16);
    }


    /**
     * For example, a FrameLayout holding one dirty TextView returns true, while a ViewGroup with
     * no children returns false.
     */
    private boolean isDirty(View view) {
        // A ViewGroup counts as dirty only through its leaf views; the group's own dirty flag is
        // not checked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (isDirty(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
            return false;
        } else {
            return view.isDirty();
        }
    }

    @Override
    protected void onRender(GLCanvas canvas, boolean changed) {
        // Draws nothing until the attach callback has created the SurfaceTexture.
        if(mCanvasSurfaceTexture != null) {
            // Latches the newest frame posted to mCanvasSurface into mCanvasTexture, then
            // refreshes the matrix that this frame needs for sampling.
            mCanvasSurfaceTexture.updateTexImage();
            mCanvasSurfaceTexture.getTransformMatrix(matrix);
            // The 1080x1920 buffer is stretched over the view's current size, starting at its
            // local origin.
            canvas.drawTextureWithTransformMatrix(mCanvasTexture, 0, 0, v_size.width,
                    v_size.height, matrix);
        }
    }

    @Override
    protected void onAttachToRootView(GLRootView rootView) {
        super.onAttachToRootView(rootView);
        rootView.getAttacher().postAttachToGL((textures, result) -> {
            // If the attach fails, no runnable is posted and all three fields stay null, so
            // onRender keeps drawing nothing.
            if (IResultObserver.Result.SUCCESS.isEqule(result)) {
                postWorkRunnable(() -> {
                    try {
                        // Creation runs under the same lock as release in onDetachFromRootView, so
                        // the two never interleave.
                        mSurfaceLock.lock();
                        mCanvasTexture = textures[0];
                        mCanvasSurfaceTexture = new SurfaceTexture(mCanvasTexture.getName());
                        // Matches the fixed layout size used in setContentView, so the native view
                        // fills the buffer exactly.
                        mCanvasSurfaceTexture.setDefaultBufferSize(1080, 1920);
                        mCanvasSurfaceTexture.setOnFrameAvailableListener(mFrameAvailableListener);
                        // The Surface is created last, so the polling loop, which checks only
                        // mCanvasSurface, never sees a Surface without its SurfaceTexture.
                        mCanvasSurface = new Surface(mCanvasSurfaceTexture);
                    } finally {
                        mSurfaceLock.unlock();
                    }
                });
            }
        }, new GLOESTexture());
    }

    @Override
    protected void onDetachFromRootView(GLRootView rootView) {
        super.onDetachFromRootView(rootView);
        try {
            mSurfaceLock.lock();
            if(mCanvasTexture != null) {
                // The texture is handed to postDetachFromGL and not deleted here; clearing the
                // field keeps a later detach from passing it again.
                rootView.getAttacher().postDetachFromGL(mCanvasTexture);
                mCanvasTexture = null;
            }
            if (mCanvasSurfaceTexture != null) {
                // The SurfaceTexture is released before the Surface and the polling loop are
                // stopped; the held lock keeps the polling thread out until the field is null.
                mCanvasSurfaceTexture.release();
                mCanvasSurfaceTexture = null;
            }
            if(mCanvasSurface != null) {
                mCanvasSurface.release();
                mCanvasSurface = null;
            }
            // Stops the 16 ms polling loop and its thread, if setContentView has created the
            // handler.
            if (mNativeViewHandler != null) {
                mNativeViewHandler.removeCallbacksAndMessages(null);
                mNativeViewHandler.getLooper().quit();
            }
        } finally {
            mSurfaceLock.unlock();
        }
    }

    @Override
    protected boolean onTouch(MotionEvent event) {
        // mNativeView is set only by setContentView and must not be null here.
        return mNativeView.dispatchTouchEvent(event);
    }
}
