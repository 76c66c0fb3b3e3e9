// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.embed.camera.egl.ShaderManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.embed.camera.egl;

public class ShaderManager {
    public static void loadFromFile(Object p0) {}
    public static void compileShader() {}
    public static int createProgram(String p0, String p1) { return 0; }
}
