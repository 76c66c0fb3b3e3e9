// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BitmapUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class BitmapUtil {

    public static byte[] compressToBytes(android.graphics.Bitmap p0, android.graphics.Bitmap.CompressFormat p1, int p2) {
        return null;
    }

    public static android.graphics.Bitmap cropAndScale(android.graphics.Bitmap p0, int p1, int p2, int p3, int p4, float p5) {
        return null;
    }
}
