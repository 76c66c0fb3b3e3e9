// Stand-in for the class com.taobao.living.internal.render.Drawer of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.render;

public class Drawer {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public Drawer() {
    }

    public Drawer(boolean p0) {
        values.put("arg0", p0);
    }

    public static float[] createIdentityMtx() {
        return null;
    }

    public java.lang.Object getCoordinate() {
        Object v = values.get("Coordinate");
        return v instanceof java.lang.Object ? v : null;
    }

    public void setCoordinate(java.lang.Object p0) {
        values.put("Coordinate", p0);
    }

    public void setCoordinate(java.nio.FloatBuffer p0) {
        values.put("Coordinate", p0);
    }

    public void setFrameU(java.lang.Object p0) {
        values.put("FrameU", p0);
    }

    public void setFrameV(java.lang.Object p0) {
        values.put("FrameV", p0);
    }

    public void setFrameY(java.lang.Object p0) {
        values.put("FrameY", p0);
    }

    public void setHeight(java.lang.Object p0) {
        values.put("Height", p0);
    }

    public void setMirror(boolean p0) {
        values.put("Mirror", p0);
    }

    public void setStrideU(java.lang.Object p0) {
        values.put("StrideU", p0);
    }

    public void setStrideV(java.lang.Object p0) {
        values.put("StrideV", p0);
    }

    public void setStrideY(java.lang.Object p0) {
        values.put("StrideY", p0);
    }

    public void setTextureId(int p0) {
        values.put("TextureId", p0);
    }

    public void setTextureMatrix(float[] p0) {
        values.put("TextureMatrix", p0);
    }

    public void setWidth(java.lang.Object p0) {
        values.put("Width", p0);
    }
}
