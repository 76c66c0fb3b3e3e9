/*
 * Static helpers for the Camera2 API. They check whether characteristics list a value, convert
 * Size arrays to {width, height} int pairs, read Integer keys from capture requests and results
 * with a default, and decide from a request's AF and AE modes whether an autofocus or precapture
 * metering trigger applies.
 */
package com.taobao.taopai.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.util.Size;

import com.taobao.taopai.camera.v1.CameraCompat1;
import com.taobao.tixel.android.camera.v2.CameraCharacteristicSet2;

public class Camera2Support {

    public static boolean hasOpticalStabilization(CameraCharacteristics ch) {
        return findInteger(ch, CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON);
    }

    /**
     * Linear search of the int array a characteristic key reports; a key the device does not
     * report counts as not supported.
     */
    private static boolean findInteger(CameraCharacteristics ch, CameraCharacteristics.Key<int[]> key, int value) {
        int[] availableValues = ch.get(key);
        if (null == availableValues) {
            return false;
        }
        for (int i : availableValues) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    public static int[][] toSizeArray(Size[] sizes) {
        // Null or empty input returns the shared empty array from CameraCompat1 rather than
        // allocating one.
        if (null == sizes || sizes.length == 0) {
            return CameraCompat1.EMPTY_INTV_ARRAY;
        } else {
            int[][] result = new int[sizes.length][];
            for (int i = 0; i < sizes.length; i++) {
                Size size = sizes[i];
                result[i] = new int[]{size.getWidth(), size.getHeight()};
            }
            return result;
        }
    }

    /**
     * Values are listed in order of preference, and CameraUtil.findFirst picks among them from the
     * available values. When the key is absent, the last value is the fallback, so findFirst(set,
     * key, A, B, C) returns C; values must not be empty.
     */
    public static int findFirst(CameraCharacteristicSet2 source, CameraCharacteristics.Key<int[]> key, int... values) {
        final int[] availableValues = source.get(key);
        if (null == availableValues) {
            return values[values.length - 1];
        }
        return CameraUtil.findFirst(availableValues, values);
    }

    public static int getInteger(CaptureRequest.Builder builder, CaptureRequest.Key<Integer> key, int defaultValue) {
        final Integer value = builder.get(key);
        // Unboxes only when the key is set, so an unset key yields defaultValue instead of a
        // NullPointerException.
        if (null != value) {
            return value;
        }
        return defaultValue;
    }

    public static int getInteger(CaptureResult builder, CaptureResult.Key<Integer> key, int defaultValue) {
        final Integer value = builder.get(key);
        if (null != value) {
            return value;
        }
        return defaultValue;
    }

    public static boolean canTriggerAutoFocus(CaptureRequest.Builder request) {
        // An unset AF mode reads as OFF, and unknown modes fall into default, so like OFF and EDOF
        // they cannot trigger autofocus.
        final int afMode = getInteger(request, CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
        switch (afMode) {
            default:
            case CaptureRequest.CONTROL_AF_MODE_OFF:
            case CaptureRequest.CONTROL_AF_MODE_EDOF:
                return false;
            case CaptureRequest.CONTROL_AF_MODE_AUTO:
            case CaptureRequest.CONTROL_AF_MODE_MACRO:
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
            case CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                return true;
        }
    }

    public static boolean canTriggerPrecaptureAutoExposure(CaptureRequest.Builder request) {
        // An unset AE mode reads as OFF; only the auto-exposure ON modes, with or without flash,
        // allow a precapture trigger.
        final int aeMode = getInteger(request, CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_OFF);
        switch (aeMode) {
            default:
            case CaptureRequest.CONTROL_AE_MODE_OFF:
                return false;
            case CaptureRequest.CONTROL_AE_MODE_ON:
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH:
            case CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
            case CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
            case CaptureRequest.CONTROL_AE_MODE_ON_EXTERNAL_FLASH:
                return true;
        }
    }

}
