// Stand-in for the Tixel media SDK class com.taobao.tixel.graphics.OrientationSupport: EXIF orientation codes (1-8) seen as a horizontal flip (mirrored codes) followed by a clockwise rotation.
package com.taobao.tixel.graphics;

public class OrientationSupport {
    public OrientationSupport() { }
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

    /** The plain (not mirrored) orientation of a clockwise rotation of 0, 90, 180 or 270 degrees. */
    public static int getOrientationByRotation(int rotation) {
        return PLAIN[((rotation / 90) % 4 + 4) % 4];
    }

    /** Whether the orientation flips the image horizontally before it turns it. */
    public static boolean isMirrored(int orientation) {
        for (int code : MIRRORED) {
            if (code == orientation) {
                return true;
            }
        }
        return false;
    }

    /** The clockwise rotation (0, 90, 180, 270) that follows the flip, if any; 0 for unknown codes. */
    public static int getRotationBeforeHorizontalFlip(int orientation) {
        for (int i = 0; i < 4; i++) {
            if (PLAIN[i] == orientation || MIRRORED[i] == orientation) {
                return i * 90;
            }
        }
        return 0;
    }

    /** Whether the orientation turns the image a quarter turn, so that width and height trade places. */
    public static boolean shouldSwapWidthAndHeight(int orientation) {
        return getRotationBeforeHorizontalFlip(orientation) % 180 != 0;
    }

    /**
     * The orientation that, applied after base, gives orientation: the inverse of base followed
     * by orientation.
     */
    public static int relativize(int orientation, int base) {
        boolean baseMirrored = isMirrored(base);
        int baseRotation = getRotationBeforeHorizontalFlip(base);
        // inverse of (flip?, r): (false, -r) when not mirrored, (true, r) when mirrored
        boolean invMirrored = baseMirrored;
        int invRotation = baseMirrored ? baseRotation : -baseRotation;
        boolean mirrored = isMirrored(orientation);
        int rotation = getRotationBeforeHorizontalFlip(orientation);
        // (m1, r1) after (m2, r2) = (m1 ^ m2, r1 + (m1 ? -r2 : r2))
        boolean resultMirrored = invMirrored ^ mirrored;
        int resultRotation = invRotation + (invMirrored ? -rotation : rotation);
        int index = ((resultRotation / 90) % 4 + 4) % 4;
        return resultMirrored ? MIRRORED[index] : PLAIN[index];
    }
}
