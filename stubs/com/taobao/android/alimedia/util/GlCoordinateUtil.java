// Stand-in for the outside class GlCoordinateUtil (com.taobao.android.alimedia.util, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alimedia.util;

public class GlCoordinateUtil {
    public GlCoordinateUtil() {
    }

    public static float[] createIdentityMtx() {
        return null;
    }

    public static java.nio.FloatBuffer createSquareVtx() {
        return null;
    }
}
