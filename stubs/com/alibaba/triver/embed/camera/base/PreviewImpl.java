// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.base.PreviewImpl: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.base;

public class PreviewImpl {
    public android.view.View getView() { return null; }
    public boolean isReady() { return false; }
    public void setFrameSize(int p0, int p1) {}
    public android.graphics.SurfaceTexture getSurfaceTexture() { return null; }

    /** Told when the preview surface gets a new size. */
    public interface Callback {
        void onSurfaceChanged();
    }

    private Callback mCallback;
    private int mWidth;
    private int mHeight;

    public void setCallback(Callback callback) { mCallback = callback; }
    public void setSize(int width, int height) { mWidth = width; mHeight = height; }
    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public void dispatchSurfaceChanged() {
        if (mCallback != null) {
            mCallback.onSurfaceChanged();
        }
    }
}
