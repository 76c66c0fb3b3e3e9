// Stand-in for the Taopai short-video SDK class com.taobao.taopai.opengl.OutputSpec, beside the tree's RenderOutput and
// DrawPass that use it: where a draw pass draws: the render output (surface) to make current and commit, the
// framebuffer to bind (0 for the surface's own) and the viewport.
package com.taobao.taopai.opengl;

public class OutputSpec {
    public RenderOutput output;
    public int framebuffer;
    public int viewportX;
    public int viewportY;
    public int viewportWidth;
    public int viewportHeight;

    public void setViewport(int x, int y, int width, int height) {
        this.viewportX = x;
        this.viewportY = y;
        this.viewportWidth = width;
        this.viewportHeight = height;
    }
}
