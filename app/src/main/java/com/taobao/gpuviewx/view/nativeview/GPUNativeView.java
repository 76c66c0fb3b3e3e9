/*
 * Turns the content of an Android NativeView into GPU image media. An OES texture backs a
 * SurfaceTexture, NativeView draws into a Surface made from it, and each new frame makes the media
 * report an update. fromNativeView sizes the buffer from the view's measured size, so the view
 * must be measured beforehand. Setup runs in the postAttachToGL callback and blocks for up to one
 * second waiting for the first frame.
 */
package com.taobao.gpuviewx.view.nativeview;

import android.graphics.SurfaceTexture;

import com.taobao.gpuviewx.Log;
import com.taobao.gpuviewx.base.ImageMedia;
import com.taobao.gpuviewx.base.gl.GLCanvas;
import com.taobao.gpuviewx.base.gl.GLContext;
import com.taobao.gpuviewx.base.gl.texture.GLOESTexture;
import com.taobao.gpuviewx.base.gl.texture.GLTexture;
import com.taobao.gpuviewx.view.GPUImageMediaView;

/**
 * GPU版本的本地View, 用于将普通的Android View的内容绘制到GPU中.
 */
public class GPUNativeView extends GPUImageMediaView {
    private static final String TAG = "GPUNativeView";

    @Override
    protected void onRender(GLCanvas canvas, boolean changed) {
        super.onRender(canvas, changed);
    }

    public static final GPUNativeView fromNativeView(GLContext context, NativeView nativeView) {
        GPUNativeView gpuNativeView = new GPUNativeView();
        // An unmeasured NativeView reports 0 here, which gives a zero-sized buffer.
        gpuNativeView.setImageMedia(new NativeViewImageMedia(context, nativeView, nativeView.getMeasuredWidth(), nativeView.getMeasuredHeight()));
        return gpuNativeView;
    }

    /**
     * 将Native View的内容包装为图像数据源, 主要包括:
     * <ul>
     *     <li>GLTexture的管理</li>
     *     <li>SurfaceTexture同步渲染</li>
     *     <li>将Surface绑定到NativeView上</li>
     * </ul>
     *
     */
    public static class NativeViewImageMedia extends ImageMedia implements SurfaceTexture.OnFrameAvailableListener {
        private static final String TAG = "NativeViewImageMedia";
        // 渲染的离屏GLTexture.
        private GLOESTexture mTexture = new GLOESTexture();

        // 用于同步渲染的SurfaceTexture
        private SurfaceTexture mSurfaceTexture;

        private boolean isValid = false;

        public NativeViewImageMedia(GLContext glContext, NativeView nativeView, int width, int height) {
            glContext.postAttachToGL((textures, result) -> {
                // mSurfaceTexture is assigned only in this callback, so getTexture and
                // onFrameAvailable depend on the callback having run.
                mSurfaceTexture = new SurfaceTexture(mTexture.getName());
                mSurfaceTexture.setDefaultBufferSize(width, height);
                glContext.postWorkRunnable(() -> mSurfaceTexture.setOnFrameAvailableListener(NativeViewImageMedia.this));
                nativeView.bindSurfaceTexture(mSurfaceTexture);
                // The invalidate makes NativeView draw into the new Surface, which produces the
                // first frame that onFrameAvailable signals.
                nativeView.postInvalidate();
                // 等待首帧内容可用, 最多等待1秒.
                synchronized (mSurfaceTexture) {
                    try {
                        Log.d(TAG, "start wait");
                        // onFrameAvailable's notify ends the wait early; otherwise the callback
                        // continues after 1000 ms, and an interrupt returns at once.
                        mSurfaceTexture.wait(1000);
                        Log.d(TAG, "finish wait");
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, mTexture);
        }

        @Override
        public GLTexture getTexture() {
            // updateTexImage latches the newest frame into the OES texture and must run with this
            // GL context current. getTransformMatrix stores the texture-coordinate transform that
            // goes with that frame.
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(v_transform);
            return mTexture;
        }

        @Override
        public boolean isValid() {
            return isValid;
        }

        @Override
        public void recycle() {
            // Release happens only if the setup callback has run; the null check covers media
            // recycled before that.
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Wakes the setup callback that may be waiting on the same SurfaceTexture monitor.
            synchronized (mSurfaceTexture) {
                Log.d(TAG, "onFrameAvailable");
                mSurfaceTexture.notify();
            }
            // Only the first frame marks the media valid and calls notifyAvailable; every frame
            // calls notifyUpdate.
            if(!isValid) {
                Log.matrix4x4(v_transform);
                isValid = true;
                notifyAvailable();
            }
            notifyUpdate(false);
        }
    }
}
