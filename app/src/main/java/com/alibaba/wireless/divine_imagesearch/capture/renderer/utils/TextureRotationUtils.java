package com.alibaba.wireless.divine_imagesearch.capture.renderer.utils;

import com.alibaba.wireless.divine_imagesearch.capture.renderer.FEISRendererRotation;

/**
 * Texture coordinates (x, y pairs for the four corners of a triangle strip: bottom left, bottom
 * right, top left, top right) for each rotation of the camera picture, optionally mirrored.
 */
public class TextureRotationUtils {

    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    public static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    public static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    public static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    private TextureRotationUtils() {
    }

    /**
     * A new array of the corners for the rotation; a horizontal flip mirrors every x (x becomes
     * 1 - x) and a vertical flip every y.
     */
    public static float[] getRotation(FEISRendererRotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        switch (rotation) {
            case ROTATION_90:
                rotated = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotated = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotated = TEXTURE_ROTATED_270;
                break;
            case NORMAL:
            default:
                rotated = TEXTURE_NO_ROTATION;
                break;
        }
        float[] result = rotated.clone();
        for (int i = 0; i < result.length; i += 2) {
            if (flipHorizontal) {
                result[i] = 1.0f - result[i];
            }
            if (flipVertical) {
                result[i + 1] = 1.0f - result[i + 1];
            }
        }
        return result;
    }
}
