// Stand-in for the class com.taobao.living.internal.codec.LocalMediaManager of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.codec;

public class LocalMediaManager {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public LocalMediaManager() {
    }

    public void audioPause() {
    }

    public void audioResume() {
    }

    public int getState() {
        Object v = values.get("State");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.Object getSurfaceTexture() {
        Object v = values.get("SurfaceTexture");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object getSurfaceTextureId() {
        Object v = values.get("SurfaceTextureId");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object getVideoHeight() {
        Object v = values.get("VideoHeight");
        return v instanceof java.lang.Object ? v : null;
    }

    public java.lang.Object getVideoWidth() {
        Object v = values.get("VideoWidth");
        return v instanceof java.lang.Object ? v : null;
    }

    public void pause() {
    }

    public void prepare(int p0) {
    }

    public void release() {
    }

    public void resume() {
    }

    public void setAACEventListener(java.lang.Object p0) {
        values.put("AACEventListener", p0);
    }

    public void setAACSource(java.lang.String p0) {
        values.put("AACSource", p0);
    }

    public void setDataSource(java.lang.String p0) {
        values.put("DataSource", p0);
    }

    public java.lang.Object setListener(com.taobao.living.internal.codec.OnLocalMediaListener p0) {
        values.put("Listener", p0);
        return null;
    }

    public void setLooping(boolean p0) {
        values.put("Looping", p0);
    }

    public void start(int p0) {
    }
}
