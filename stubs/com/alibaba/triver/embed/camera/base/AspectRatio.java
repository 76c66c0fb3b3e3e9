// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.base.AspectRatio: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.base;

public class AspectRatio {
    public static Object of(int p0, int p1) { return null; }
}
