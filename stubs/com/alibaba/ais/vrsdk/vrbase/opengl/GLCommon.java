// Stand-in for the outside class GLCommon (com.alibaba.ais.vrsdk.vrbase.opengl, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.opengl;

public class GLCommon {
    public GLCommon() {
    }

    public static void checkGlError(String a0) {
    }
}
