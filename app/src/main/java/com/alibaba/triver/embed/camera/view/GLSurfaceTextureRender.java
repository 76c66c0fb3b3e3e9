/*
 * Shows the camera preview in a TextureView inflated from a layout, with all drawing done by a
 * GLHandler. The TextureView's callbacks drive that handler: surface creation sets up EGL, size
 * changes rebuild it, destruction shuts the GL thread down, and each update reports a shown frame.
 * Size updates and surface-changed dispatches are posted to the GL thread, so they run after the
 * matching GL setup.
 */
package com.alibaba.triver.embed.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.camera.base.PreviewImpl;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 封装的一个GLSurfaceTextureRender 通过GLHandler在TextureView上绘制相机预览
 */
public class GLSurfaceTextureRender extends PreviewImpl {

    private static final String TAG = "GLSurfaceTextureRender";

    static {
        Dog.watch(445, "com.taobao.android:triver_camera");
    }

    private GLHandler mGlHandler;

    private Context mContext;

    private TextureView mTextureView;

    @Override
    public View getView() {
        return mTextureView;
    }

    @Override
    public boolean isReady() {
        // True only after the GL thread has created the input texture.
        return mGlHandler.getSurfaceTexture() != null;
    }

    public GLSurfaceTextureRender(Context context, ViewGroup parent) {
        mContext = context;
        // With a non-null parent the layout is attached to it and the parent itself is returned,
        // so view is the parent and the TextureView is looked up inside it.
        View view = View.inflate(context, R.layout.triver_gl_texture_view, parent);
        mTextureView = (TextureView) view.findViewById(R.id.gl_texture_view);
        mTextureView.setSurfaceTextureListener(new TextureListener());
        mGlHandler = new GLHandler((ViewGroup) view, mTextureView);
    }

    @Override
    public void setFrameSize(int width, int height) {
        super.setFrameSize(width, height);
        // Also updates GLHandler so its texture coordinates crop the frame to the view's aspect
        // ratio.
        mGlHandler.setFrameSize(width, height);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mGlHandler.getSurfaceTexture();
    }

    class TextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
            RVLogger.d(TAG, "onSurfaceTextureAvailable " + width + " " + height);
            mGlHandler.initEgl(surface, width, height);
            // Posted after initEgl, so listeners are told of the change only once the input
            // texture exists.
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
            RVLogger.d(TAG, "onSurfaceChanged " + width + " " + height);
            mGlHandler.updateSize(surface, width, height);
            mGlHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSize(width, height);
                    dispatchSurfaceChanged();
                }
            });
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mGlHandler.exit();
            setSize(0, 0);
            // Returning true leaves the release of the window SurfaceTexture to the TextureView.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            RVLogger.d(TAG, "onSurfaceTextureUpdated");
            // Pairs with the counter that drawFrameImpl raises after each swap, which keeps the
            // frame backlog bounded.
            mGlHandler.notifyConsume();
        }

    }
}
