// Stand-in for the class com.taobao.living.internal.render.RenderToSurface of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.render;

public class RenderToSurface {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public RenderToSurface() {
    }

    public RenderToSurface(com.taobao.living.internal.render.EglManager p0) {
        values.put("arg0", p0);
    }

    public RenderToSurface(com.taobao.living.internal.render.EglManager p0, boolean p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void draw() {
    }

    public void setDrawer(com.taobao.living.internal.render.Drawer p0) {
        values.put("Drawer", p0);
    }

    public void setScreenSize(int p0, int p1) {
    }

    public void setSurface(android.view.Surface p0) {
        values.put("Surface", p0);
    }
}
