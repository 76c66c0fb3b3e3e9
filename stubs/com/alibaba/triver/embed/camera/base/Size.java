// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.base.Size: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.base;

public class Size {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public Size() {
        }
    public Size(int p0, int p1) {
            this.args = new Object[]{p0, p1};
        }
    public int getHeight() { return 0; }
    public int getWidth() { return 0; }
}
