// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.FlutterView. The engine itself is not here.
package io.unicorn.embedding.android;

public class FlutterView {
    public boolean acquireLatestImageViewFrame() { return false; }
    public void addView(Object p0) { }
    public void addView(io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorView p0, int p1) { }
    public void attachOverlaySurfaceToRender(io.unicorn.embedding.android.FlutterImageView p0) { }
    public void convertToImageView() { }
    public android.view.View getChildAt(int p0) { return null; }
    public int getChildCount() { return 0; }
    public <T> T getContext() { return null; }
    public <T> T getHeight() { return null; }
    public <T> T getWidth() { return null; }
    public void removeView(io.unicorn.embedding.android.FlutterImageView p0) { }
    public <T> T revertImageView(Object p0) { return null; }
    public void setRenderSurfaceOpaque(boolean p0) { }
}
