// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.base.AspectRatio: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A camera aspect ratio x:y, kept reduced by the sides' gcd
// (of(1920, 1080) is 16:9), equal by its sides and ordered by its value, as the camera library's ratio is.
package com.alibaba.triver.embed.camera.base;

public class AspectRatio implements Comparable<AspectRatio> {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        return gcd == 0 ? new AspectRatio(x, y) : new AspectRatio(x / gcd, y / gcd);
    }

    public int getX() { return x; }

    public int getY() { return y; }

    /** Whether the size, reduced, is this ratio (1280x720 matches 16:9). */
    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        return gcd != 0 && x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    public float toFloat() { return (float) x / y; }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() { return y ^ ((x << 16) | (x >>> 16)); }

    @Override
    public int compareTo(AspectRatio another) {
        if (equals(another)) return 0;
        return toFloat() - another.toFloat() > 0 ? 1 : -1;
    }

    @Override
    public String toString() { return x + ":" + y; }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }
}
