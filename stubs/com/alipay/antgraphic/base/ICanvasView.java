package com.alipay.antgraphic.base;

// Stand-in for the payment SDK interface com.alipay.antgraphic.base.ICanvasView (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface ICanvasView {
    default void initCanvas(Object p0) { }
    void destroyCanvas();
    default void setCanvas(Object p0) { }
    Object getCanvas();
    default void surfaceCreated(android.view.SurfaceHolder p0) { }
    default void surfaceChanged(android.view.SurfaceHolder p0, int p1, int p2, int p3) { }
    default void surfaceDestroyed(android.view.SurfaceHolder p0) { }
    default void onSurfaceTextureAvailable(android.graphics.SurfaceTexture p0, int p1, int p2) { }
    default void onSurfaceTextureSizeChanged(android.graphics.SurfaceTexture p0, int p1, int p2) { }
    default boolean onSurfaceTextureDestroyed(android.graphics.SurfaceTexture p0) { return false; }
    default void onSurfaceTextureUpdated(android.graphics.SurfaceTexture p0) { }
}
