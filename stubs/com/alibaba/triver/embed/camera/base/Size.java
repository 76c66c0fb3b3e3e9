// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.base.Size: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A camera size in pixels: equal by its sides, ordered by area.
package com.alibaba.triver.embed.camera.base;

public class Size implements Comparable<Size> {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    private final int width;
    private final int height;
    public Size() {
            this(0, 0);
            this.args = new Object[0];
        }
    public Size(int p0, int p1) {
            this.args = new Object[]{p0, p1};
            this.width = p0;
            this.height = p1;
        }
    public int getHeight() { return height; }
    public int getWidth() { return width; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() { return height ^ ((width << 16) | (width >>> 16)); }

    @Override
    public int compareTo(Size another) { return Integer.compare(width * height, another.width * another.height); }

    @Override
    public String toString() { return width + "x" + height; }
}
