// Stand-in for the class com.youku.laifeng.capture.video.RenderRecord of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.video;

public class RenderRecord {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RenderRecord() {
    }

    public RenderRecord(com.youku.laifeng.capture.opengl.EglManager p0) {
        values.put("arg0", p0);
    }

    public boolean draw(float[] p0) {
        return false;
    }

    public void prepare() {
    }

    public void setInputSize(int p0, int p1) {
    }

    public void setMirror(boolean p0) {
        values.put("Mirror", p0);
    }

    public void setOutputSize(int p0, int p1) {
    }

    public void setRecorder(com.youku.laifeng.capture.video.MyRecorder p0) {
        values.put("Recorder", p0);
    }

    public void setRecorder(java.lang.Object p0) {
        values.put("Recorder", p0);
    }

    public void setTextureId(java.lang.Object p0) {
        values.put("TextureId", p0);
    }
}
