// Stand-in for the class com.youku.laifeng.capture.video.RenderScreen of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.video;

public class RenderScreen {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RenderScreen() {
    }

    public RenderScreen(com.youku.laifeng.capture.opengl.EglManager p0) {
        values.put("arg0", p0);
    }

    public void draw(float[] p0) {
    }

    public void prepare() {
    }

    public void setInputSize(int p0, int p1) {
    }

    public void setOutputSize(int p0, int p1) {
    }

    public void setSurface(android.graphics.SurfaceTexture p0) {
        values.put("Surface", p0);
    }

    public void setSurface(java.lang.Object p0) {
        values.put("Surface", p0);
    }

    public void setTextureId(java.lang.Object p0) {
        values.put("TextureId", p0);
    }
}
