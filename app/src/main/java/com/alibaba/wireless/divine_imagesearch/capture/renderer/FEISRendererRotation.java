package com.alibaba.wireless.divine_imagesearch.capture.renderer;

/**
 * The clockwise rotation of the camera picture against the screen, in steps of 90 degrees.
 */
public enum FEISRendererRotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** The rotation in degrees: 0, 90, 180 or 270. */
    public int asInt() {
        return ordinal() * 90;
    }

    /**
     * The rotation for a camera orientation in degrees; any multiple of 90 (negative too) is
     * taken modulo 360, and an orientation that is no multiple of 90 is refused.
     */
    public static FEISRendererRotation fromInt(int rotation) {
        int degrees = ((rotation % 360) + 360) % 360;
        if (degrees % 90 != 0) {
            throw new IllegalStateException(rotation + " is an unknown rotation. Needs to be either 0, 90, 180 or 270!");
        }
        return values()[degrees / 90];
    }
}
