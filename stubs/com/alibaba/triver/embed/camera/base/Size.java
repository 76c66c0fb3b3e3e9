// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.base.Size: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.base;

public class Size {
    public Size() {
        }
    public Size(int p0, int p1) {
        }
    public int getHeight() { return 0; }
    public int getWidth() { return 0; }
}
