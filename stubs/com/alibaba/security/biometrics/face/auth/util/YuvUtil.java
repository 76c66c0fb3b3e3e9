// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class YuvUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class YuvUtil {

    public static void bitmapToYuv(byte[] p0, android.graphics.Bitmap p1, boolean p2) {
        
    }
}
