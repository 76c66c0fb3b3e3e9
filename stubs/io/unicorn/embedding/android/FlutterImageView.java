// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.FlutterImageView. The engine itself is not here.
package io.unicorn.embedding.android;

public class FlutterImageView {
    public static Object SurfaceKind;
    public <T> T acquireLatestImage() { return null; }
    public void bringToFront() { }
    public void closeImageReader() { }
    public void detachFromRenderer() { }
    public boolean getParent() { return false; }
    public <T> T getSurface() { return null; }
    public void setLayoutParams(Object p0) { }
    public void setVisibility(int p0) { }
}
