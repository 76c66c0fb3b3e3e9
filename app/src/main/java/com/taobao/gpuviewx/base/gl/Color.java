/*
 * Holds one color as four float channels from 0 to 1, filled from a packed ARGB int, and compares
 * colors by those channel values. The fields are public and update overwrites them in place.
 */
package com.taobao.gpuviewx.base.gl;

public final class Color {

    /**
     * These shared constants have public fields, so changing one through update or a field write
     * changes it for every user. An alpha byte of 0 gives all four channels 0.
     */
    public static final Color TRANSPARENT = new Color(0x000000);
    public static final Color WHITE = new Color(0xFFFFFFFF);
    public static final Color BLACK = new Color(0xFF000000);
    public static final Color RED = new Color(0xFFFF0000);
    public static final Color GREEN = new Color(0xFF00FF00);
    public static final Color BLUE = new Color(0xFF0000FF);
    public static final Color YELLOW = new Color(0xFFFFFF00);
    public static final Color GRAY = new Color(0xFF666666);

    public float a;
    public float r;
    public float g;
    public float b;

    /**
     * The int is read as ARGB, one byte per channel. For example 0xFF666666 gives a=1 and
     * r=g=b=102/255≈0.4.
     */
    public Color(int rgba) {
        update(rgba);
    }

    public void update(int rgba) {
        // The shift keeps the sign, so for 0xFF000000 it yields -1, and the mask brings it back to
        // 255, giving a=1.
        a = ((rgba >> 24) & 0xFF) / 255.0f;
        r = ((rgba >> 16) & 0xFF) / 255.0f;
        g = ((rgba >> 8) & 0xFF) / 255.0f;
        b = (rgba & 0xFF) / 255.0f;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Color)) {
            return false;
        }

        Color other = (Color) obj;
        // Exact float comparison holds for colors built from ints, since equal bytes give equal
        // quotients.
        return other.r == r && other.g == g && other.b == b && other.a == a;
    }

    /**
     * 带判空的color等价判断
     */
    public static final boolean safeEqule(Color color1, Color color2) {
        // True when both are null; otherwise defers to equals.
        return color1 == null && color2 == null || color1 != null && color1.equals(color2);
    }
}
