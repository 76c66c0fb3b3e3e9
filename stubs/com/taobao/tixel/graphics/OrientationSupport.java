// Stand-in for the Tixel media SDK class com.taobao.tixel.graphics.OrientationSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.graphics;

public class OrientationSupport {
    public OrientationSupport() { }
    public static java.lang.Object getOrientationByRotation(int p0) { return null; }
    public static int getRotationBeforeHorizontalFlip(int p0) { return 0; }
    public static boolean isMirrored(int p0) { return false; }
    public static void relativize(java.lang.Object p0, int p1) {  }
    // EXIF orientation codes by clockwise rotation 0, 90, 180, 270: plain, and mirrored
    // (horizontal flip, then the rotation).
    private static final int[] PLAIN = {1, 6, 3, 8};
    private static final int[] MIRRORED = {2, 7, 4, 5};

    /**
     * The EXIF orientation that results from turning an image of the given orientation a further
     * {@code degrees} clockwise (multiples of 90).
     */
    public static int rotate(int orientation, int degrees) {
        boolean mirrored = false;
        int index = 0;
        for (int i = 0; i < 4; i++) {
            if (PLAIN[i] == orientation) {
                index = i;
            } else if (MIRRORED[i] == orientation) {
                index = i;
                mirrored = true;
            }
        }
        int turn = ((degrees / 90) % 4 + 4) % 4;
        int next = (index + turn) % 4;
        return mirrored ? MIRRORED[next] : PLAIN[next];
    }
    public static boolean shouldSwapWidthAndHeight(int p0) { return false; }
}
