package com.taobao.taopai.camera;

import android.graphics.Matrix;

import com.taobao.taopai.business.session.SessionConfiguration;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.graphics.OrientationSupport;

import java.util.Arrays;
import java.util.Comparator;

public class CameraUtil {
    /**
     * Compute the correct display orientation for the camera preview on the current screen.
     *
     * @param cameraOrientation the camera orientation.
     * @param cameraPosition    the camera facing, 0 for the front, otherwise for the back.
     * @param screenOrientation the current screen orientation.
     * @return the correct display orientation.
     */
    public static int getDisplayOrientation(int cameraOrientation, int cameraPosition, int screenOrientation) {
        int orientation;

        int rotation = screenOrientation;

        if (cameraPosition != 0) {
            orientation = (cameraOrientation + 360 - rotation) % 360;
        } else {  // front-facing
            orientation = (720 - cameraOrientation - rotation)%360;
        }

        return orientation;
    }

    /**
     * computes picture orientation if going to use camera hints and let the decoder auto-rotate
     */
    public static int getPictureRotation(int cameraOrientation, int screenOrientation) {
        int rotation = screenOrientation;
        return (360 + cameraOrientation - rotation) % 360;
    }

    /**
     * Create the matrix from the preview buffer coordinates to the drawing coordinates in a mirror
     * mode.
     * 从预览时产生的 bitmap 到显示 bitmap 的矩阵
     * @param matrix           the result matrix.
     * @param textureWidth     the width of the GL texture.
     * @param textureHeight    the height of the GL texture.
     * @param screenOrientation the rotation of the device's screen.
     */
    public static void postConcatPreviewDisplayMatrix(Matrix matrix,
                                                      int textureWidth, int textureHeight, int cameraOrientation, int cameraPosition, int screenOrientation) {
        float centerX = (float) textureWidth / 2;
        float centerY = (float) textureHeight / 2;

        int displayOrientation = getDisplayOrientation(cameraOrientation, cameraPosition, screenOrientation);
        // The order is: center at origin, mirror the front camera, rotate, then translate back.
        // For 90 or 270 degrees the translation uses the swapped half sizes, because width and
        // height swap.
        matrix.postTranslate(-centerX,  -centerY);
        if (cameraPosition == 0) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(displayOrientation);
        if (displayOrientation == 90 || displayOrientation == 270) {
            matrix.postTranslate(centerY,  centerX);
        } else {
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Create the matrix from device coordinates to the buffer coordinates in a mirror
     * mode.
     *
     * @param matrix            the result matrix.
     * @param textureWidth      the width of the texture.
     * @param textureHeight     the height of the texture.
     * @param screenOrientation the rotation of the device's screen.
     */
    public static void postConcatDisplayToPreviewDataMatrix(
            Matrix matrix, int textureWidth, int textureHeight, int cameraOrientation, int cameraPosition, int screenOrientation) {
        float centerX = (float) textureWidth / 2;
        float centerY = (float) textureHeight / 2;

        int displayOrientation = getDisplayOrientation(cameraOrientation, cameraPosition, screenOrientation);
        // This is the inverse of postConcatPreviewDisplayMatrix, so the steps run in reverse
        // order. The last translate uses unswapped sizes, because the result is in buffer space.
        if (displayOrientation == 90 || displayOrientation == 270) {
            matrix.postTranslate(-centerY, -centerX);
        } else {
            matrix.postTranslate(-centerX, -centerY);
        }
        matrix.postRotate(-displayOrientation);
        if (cameraPosition == 0) {
            matrix.postScale(-1, 1);
        }
        matrix.postTranslate(centerX, centerY);
    }

    /**
     * Scores how well an fps range fits the nominal rate. A larger score is better. Example with
     * nominal 30: range [15,30] gives (180-90+15)/4=26, and range [30,30] gives 30.
     */
    public static int scoreFrameRateRange(int nominalFps, int[] fpsRange) {
        int max = fpsRange[1];
        int min = fpsRange[0];
        if (max >= nominalFps) {
            return (6 * nominalFps - 3 * max + min) / 4;
        } else {
            return (3 * min + max - 4 * nominalFps) / 4;
        }
    }

    /**
     * Unlike scoreFrameRateRange, a higher min lowers the score when max reaches the target. This
     * favors wider ranges with a lower min.
     */
    public static int scoreFrameRateRange2(int nominalFps, int[] fpsRange) {
        int max = fpsRange[1];
        int min = fpsRange[0];
        if (max >= nominalFps) {
            return (6 * nominalFps - 2 * max - 1 * min) / 4;
        } else {
            return (3 * min + 1 * max - 4 * nominalFps) / 4;
        }
    }

    /**
     * Ranges are compared in fps*1000 units, so 30 becomes 30000. Only the array of ranges is
     * cloned, so the caller's order is kept. The highest score wins. An empty input throws.
     */
    public static int[] findBestFrameRateRange(int nominalFps, int[][] availableRanges) {
        int[][] sorted = availableRanges.clone();

        final int target = nominalFps * 1000;

        Arrays.sort(sorted, new Comparator<int[]>() {
            @Override
            public int compare(int[] left, int[] right) {
                return -(scoreFrameRateRange2(target, left) - scoreFrameRateRange2(target, right));
            }
        });

        return sorted[0];
    }

    public static int findFirst(int[] data, int... candidates) {
        for (int candidate : candidates) {
            if (ArrayUtil.contains(data, candidate)) {
                return candidate;
            }
        }
        // If nothing matches, the last candidate is returned even though data lacks it. Passing no
        // candidates throws.
        return candidates[candidates.length - 1];
    }

    public static int getPreviewBufferOrientation(int facing, int deviceOrientation) {
        // Front-facing (0) uses mirror code 2, and all others use 1.
        int mirror = facing != 0 ? 1 : 2;
        return OrientationSupport.rotate(
                mirror,
                deviceOrientation);
    }

    public static boolean isSizeChanged(int[] oldSize, int[] newSize) {
        return !Arrays.equals(oldSize, newSize);
    }

    public static int getCameraPolicySet(SessionConfiguration config, boolean usePreviewCallbackStream, boolean usePhotoSizeForPreview) {
        boolean useCamera1 = usePreviewCallbackStream || config.getBoolean(Keys.CAPTURE_LEGACY_CAMERA_ONLY, false);
        boolean recordingHintBroken = config.getBoolean(Keys.CAPTURE_RECORDING_HINT_BROKEN);

        // 0x1: use camera1, 0x8: recording hint broken, 0x10: continuous capture
        int cameraPolicy = (useCamera1 ? 1 : 0)
                | (recordingHintBroken ? 8 : 0);
        return usePhotoSizeForPreview ? cameraPolicy | 0x10 : cameraPolicy;
    }
}
