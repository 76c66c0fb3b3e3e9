// Stand-in for the AGenUI (A2UI renderer) SDK class SurfaceSize: the size a surface lays out in (px; 0 = fit the content).
package com.amap.agenui.render.surface;

public final class SurfaceSize {
    private final float width, height;
    public SurfaceSize(float width, float height) { this.width = width; this.height = height; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
