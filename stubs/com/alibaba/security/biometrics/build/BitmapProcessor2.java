// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BitmapProcessor2: only the members the app calls.
// Picture helpers of the face SDK: encoding a bitmap, cutting out and scaling a part of it, turning it.
package com.alibaba.security.biometrics.build;

public class BitmapProcessor2 {

    /** The bitmap encoded in the format at the quality; null for no bitmap. */
    public static byte[] compressBitmap(android.graphics.Bitmap p0, android.graphics.Bitmap.CompressFormat p1, int p2) {
        if (p0 == null) {
            return null;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        p0.compress(p1, p2, out);
        return out.toByteArray();
    }

    /** The part (x, y, width, height) of the bitmap, scaled by the factor; null for no bitmap. */
    public static android.graphics.Bitmap cropAndScaleBitmap(android.graphics.Bitmap p0, int p1, int p2, int p3, int p4, float p5) {
        if (p0 == null) {
            return null;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(p5, p5);
        return android.graphics.Bitmap.createBitmap(p0, p1, p2, p3, p4, matrix, true);
    }

    /** The bitmap turned by the degrees; null for no bitmap. */
    public static android.graphics.Bitmap rotateBitmap(android.graphics.Bitmap p0, int p1) {
        if (p0 == null) {
            return null;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(p1);
        return android.graphics.Bitmap.createBitmap(p0, 0, 0, p0.getWidth(), p0.getHeight(), matrix, true);
    }

    /** The picture kept for the result: the bitmap as it is given. */
    public static android.graphics.Bitmap process(android.graphics.Bitmap p0) {
        return p0;
    }
}
