// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BitmapProcessor2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class BitmapProcessor2 {

    public java.lang.Object compressBitmap(android.graphics.Bitmap p0, android.graphics.Bitmap.CompressFormat p1, int p2) {
        return null;
    }

    public java.lang.Object cropAndScaleBitmap(android.graphics.Bitmap p0, int p1, int p2, int p3, int p4, float p5) {
        return null;
    }

    public static java.lang.Object process(android.graphics.Bitmap p0) {
        return null;
    }
}
