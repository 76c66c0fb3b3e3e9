// Stand-in for the outside class GLES (com.taobao.retrovk.opengl, not served): the GL queries that GraphicsDeviceDescription makes, passed to android.opengl.GLES20 on the current context.
package com.taobao.retrovk.opengl;

import android.opengl.GLES20;

public final class GLES {

    private GLES() {
    }

    public static String glGetString(int name) {
        return GLES20.glGetString(name);
    }

    public static void glGetIntegerv(int pname, int[] params) {
        GLES20.glGetIntegerv(pname, params, 0);
    }
}
