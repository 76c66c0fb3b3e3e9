/*
 * Static helpers for the legacy android.hardware.Camera API. They find and open a camera by
 * facing, compute display orientation, pick preview or video sizes and frame rates, choose focus
 * and flash modes, and build a matrix from surface coordinates to preview-frame coordinates. Most
 * helpers change a Camera.Parameters in place, and those changes take effect only after the caller
 * passes the parameters back to the camera with setParameters. The orientation helpers form a
 * chain: getDisplayRotation gives degrees, getCameraDisplayOrientation combines them with
 * CameraInfo, and setCameraDisplayOrientation applies the result to the camera.
 */
package com.taobao.taorecorder.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    /**
     * Returns the first camera index whose facing equals facing_id, a CameraInfo.CAMERA_FACING_*
     * value. It returns -1 when no camera matches, including on a device with zero cameras. A
     * single CameraInfo is reused across the getCameraInfo calls.
     */
    public static int findCameraByFacing(int facing_id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing_id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Any failure while opening, such as the camera being in use or access being denied, is
     * swallowed and yields null, so callers must null-check rather than catch.
     */
    public static Camera openCamera(int id) {
        Camera ret = null;
        try {
            ret = Camera.open(id);
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * Returns null both when no camera has the requested facing and when opening the matching
     * camera fails.
     */
    public static Camera openCameraByFacing(int facing_id) {
        int camera_id = findCameraByFacing(facing_id);
        return camera_id < 0 ? null : openCamera(camera_id);
    }

    public static boolean hasCameraFacing(int facing_id) {
        return findCameraByFacing(facing_id) >= 0;
    }

    public int getCameraRotation(int id) {
        Camera.CameraInfo camera_info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, camera_info);
        return camera_info.orientation;
    }

    /**
     * Only a front-facing camera counts as mirrored; every other facing returns false.
     */
    public boolean getCameraMirrored(int id) {
        Camera.CameraInfo camera_info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, camera_info);
        return camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Converts the default display's Surface.ROTATION_* constant into degrees; an unrecognized
     * value matches no case and leaves 0.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation_id = wm.getDefaultDisplay().getRotation();
        int rotation = 0;
        switch (rotation_id) {
            case Surface.ROTATION_0: rotation = 0; break;
            case Surface.ROTATION_90: rotation = 90; break;
            case Surface.ROTATION_180: rotation = 180; break;
            case Surface.ROTATION_270: rotation = 270; break;
        }
        return rotation;
    }

    /**
     * Make the camera image show in the same orientation as the display.
     * @param display_rotation the current rotation of display
     * @param info
     * @return the angle that the picture needs to be rotated clockwise
     */
    public static int getCameraDisplayOrientation(int display_rotation, Camera.CameraInfo info) {
        int result;
        // Front cameras are mirrored, so the summed angle is negated mod 360. For example,
        // orientation 270 with display 0 gives 270 and then (360-270)%360 = 90; with display 90 it
        // gives 0 and then 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + display_rotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Example: orientation 90 and display 270 give (90-270+360)%360 = 180. Adding 360
            // keeps the left operand non-negative, because Java's % keeps the sign of the
            // dividend.
            result = (info.orientation - display_rotation + 360) % 360;
        }
        return result;
    }

    /**
     * Make the camera image show in the same orientation as the display.
     * @param context the context from where to get display rotation.
     * @param info
     * @return the angle that the picture needs to be rotated clockwise
     */
    public static int getCameraDisplayOrientation(Context context, Camera.CameraInfo info) {
        // Reads the live display rotation, so calling this again after the device turns gives a
        // new result.
        int display_rotation = getDisplayRotation(context);
        return getCameraDisplayOrientation(display_rotation, info);
    }

    /**
     * Make the camera image show in the same orientation as the display, and assign it to camera.
     * @param context the context from where to get display rotation.
     * @param camera the camera to assign the angle.
     * @param info
     */
    public static void setCameraDisplayOrientation(Context context, Camera camera, Camera.CameraInfo info) {
        int result = getCameraDisplayOrientation(context, info);
        camera.setDisplayOrientation(result);
    }

    /**
     * Looks up CameraInfo for id itself, so id must be the index the camera was opened with;
     * otherwise the angle is computed for a different sensor.
     */
    public static void setCameraDisplayOrientation(Context context, int id, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        setCameraDisplayOrientation(context, camera, info);
    }

    /**
     * Accepts only an exact width-and-height match among the supported preview sizes. The first
     * match in list order is kept, and null is returned when none matches.
     */
    public static Camera.Size choosePreviewSizeByProfile(Camera.Parameters params, int desired_width, int desired_height) {
        Camera.Size ret = null;
        List<Camera.Size> size_list = params.getSupportedPreviewSizes();
        for (Camera.Size item : size_list) {
            if (item.width == desired_width && item.height == desired_height) {
                ret = item;
                break;
            }
        }
        return ret;
    }

    /**
     * Keeps the preview sizes that are at least as large as requested in both dimensions, drops
     * square ones, and sorts the rest by ascending pixel area; the array may be empty. Example:
     * desired 640x480 with 1280x720, 640x480 and 480x480 supported yields [640x480, 1280x720].
     */
    public static Camera.Size[] choosePreviewSize(Camera.Parameters params, int desired_width, int desired_height) {
        List<Camera.Size> size_list = params.getSupportedPreviewSizes();
        ArrayList<Camera.Size> valid_list = new ArrayList<Camera.Size>();
        for (Camera.Size item : size_list) {
            if (item.width >= desired_width && item.height >= desired_height && item.height != item.width) {
                valid_list.add(item);
            }
        }
        Camera.Size[] size_array = valid_list.toArray(new Camera.Size[0]);
        Arrays.sort(size_array, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                // Orders by pixel area; sizes of equal area keep their list order because
                // Arrays.sort on objects is stable.
                return lhs.width * lhs.height - rhs.width * rhs.height;
            }
        });
        return size_array;
    }

    /**
     * Prefers the camera's supported video sizes and falls back to preview sizes. It then applies
     * the same size filter and area sort as choosePreviewSize and returns the smallest qualifying
     * size.
     */
    @SuppressLint("NewApi")
    public static Camera.Size choosePreviewSizeByUser(Camera.Parameters params, int desired_width, int desired_height) {
        List<Camera.Size> size_list = null;
        // getSupportedVideoSizes exists from API 11 and returns null when video sizes are not
        // separate from preview sizes; either case triggers the preview-size fallback.
        if (Build.VERSION.SDK_INT >= 11) {
            size_list = params.getSupportedVideoSizes();
        }
        if (size_list == null) {
            size_list = params.getSupportedPreviewSizes();
        }
        if (size_list == null) return null;

        ArrayList<Camera.Size> valid_list = new ArrayList<Camera.Size>();
        for (Camera.Size item : size_list) {
            if (item.width >= desired_width && item.height >= desired_height && item.height != item.width) {
                valid_list.add(item);
            }
        }
        Camera.Size[] size_array = valid_list.toArray(new Camera.Size[0]);
        Arrays.sort(size_array, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return lhs.width * lhs.height - rhs.width * rhs.height;
            }
        });
        return size_array[0];
    }

    @SuppressLint("NewApi")
    public static void setupAutoBalanceLock(Camera.Parameters cameraParams) {
        // Locks auto white balance only on API 14 or later and only if this camera reports
        // support; otherwise the parameters are left unchanged.
        if (Build.VERSION.SDK_INT >= 14 && cameraParams.isAutoWhiteBalanceLockSupported()) {
            cameraParams.setAutoWhiteBalanceLock(true);
        }
    }

    @SuppressLint("NewApi")
    public static void setupVideoStabilization(Camera.Parameters cameraParams) {
        // Video stabilization needs API 15 and camera support; on older or unsupported devices
        // nothing is set.
        if (Build.VERSION.SDK_INT >= 15 && cameraParams.isVideoStabilizationSupported()) {
            cameraParams.setVideoStabilization(true);
        }
    }

    /**
     * Before API 11 a camera preview surface had to be declared as push buffers; later versions
     * handle this automatically, so the call is skipped.
     */
    public static void setupCameraSurface(SurfaceHolder holder) {
        if (Build.VERSION.SDK_INT < 11) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Sorts the supported legacy frame rates so the one nearest frameRate comes first, then
     * applies it; the list from the parameters is sorted in place. Example: target 24 with [15,
     * 30] gives scores -9 and -6, so 30 is chosen. A tie keeps the earlier entry because
     * Collections.sort is stable.
     */
    public static void setPreviewFrameRate5(Camera.Parameters params, final int frameRate) {
        List<Integer> supported_list = params.getSupportedPreviewFrameRates();

        Collections.sort(supported_list, new Comparator<Integer>() {
            private int getScore(int value) {
                return -Math.abs(value - frameRate);
            }

            @Override
            public int compare(Integer lhs, Integer rhs) {
                // Subtracting lhs from rhs orders by descending score, so the closest rate ends up
                // at index 0.
                return getScore(rhs) - getScore(lhs);
            }
        });

        params.setPreviewFrameRate(supported_list.get(0));
    }

    /**
     * Uses the same descending-score sort as setPreviewFrameRate5, but on the ranges from
     * getSupportedPreviewFpsRange, and applies the min and max of the range at index 0.
     */
    public static void setPreviewFrameRate9(Camera.Parameters params, final int target_fps) {
        List<int[]> supported_list = params.getSupportedPreviewFpsRange();

        Collections.sort(supported_list, new Comparator<int[]>() {
            private int getScore(int[] value) {
                // Ranges are in fps*1000. A range above the target scores -min, one below scores
                // max - target, and one containing the target scores target minus its width. Example:
                // target 30000, [15000,30000] scores 15000 and [30000,30000] scores 30000, so the
                // fixed range wins.
                return value[0] > target_fps ? -value[0] : value[1] < target_fps ? value[1] - target_fps : target_fps - (value[1] - value[0]);
            }

            @Override
            public int compare(int[] lhs, int[] rhs) {
                return getScore(rhs) - getScore(lhs);
            }
        });

        // Example for target 30000: the below-target range [10000,24000] scores -6000, and the
        // above-target range [60000,60000] scores -60000, so the lower range sorts first.
        int[] value = supported_list.get(0);
        params.setPreviewFpsRange(value[0], value[1]);
    }

    /**
     * Sets the legacy single rate and, on API 9 or later, also an fps range. The range API takes
     * values scaled by 1000, so 30 becomes 30000.
     */
    public static void setPreviewFrameRate(Camera.Parameters params, int frameRate) {
        int target_fps = frameRate * 1000;
        setPreviewFrameRate5(params, frameRate);
        if (Build.VERSION.SDK_INT >= 9) {
            setPreviewFrameRate9(params, target_fps);
        }
    }

    /**
     * Returns the first candidate, in argument order, that the list contains, so the argument
     * order expresses preference; returns null when none is present.
     */
    public static String findString(List<String> list, String... candidate_list) {
        for (String candidate : candidate_list) {
            if (list.contains(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Preference order is continuous video, then continuous picture, then auto; returns null if
     * the camera supports none of them.
     */
    public static String chooseFocusMode(Camera.Parameters params) {
        return findString(params.getSupportedFocusModes(),
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Leaves the focus mode untouched when no preferred mode is supported and returns null so the
     * caller can tell.
     */
    public static String setFocusMode(Camera.Parameters params) {
        String mode = chooseFocusMode(params);
        if (mode != null) {
            params.setFocusMode(mode);
        }
        return mode;
    }

    @TargetApi(14)
    public static void setFocusArea(Camera.Parameters params, Rect rect) {
        // Focus areas exist from API 14. The single area gets weight 1 and is applied only when
        // the camera allows at least one focus area. The rect is used as given, so it must already
        // be in the camera's -1000 to 1000 area coordinates.
        if (Build.VERSION.SDK_INT >= 14) {
            Camera.Area focus_area = new Camera.Area(rect, 1);
            int focus_area_count_max = params.getMaxNumFocusAreas();
            if (focus_area_count_max >= 1) {
                params.setFocusAreas(Arrays.asList(focus_area));
            }
        }
    }

    /**
     * When on is true, prefers torch, then on, then red-eye, then auto; when off, prefers off,
     * then auto. Returns null when the camera lists no flash modes or supports none of the
     * candidates.
     */
    public static String chooseFlashlightMode(Camera.Parameters params, boolean on) {
        List<String> supported_list = params.getSupportedFlashModes();
        if (supported_list == null) return null;
        return on ? findString(supported_list,
                                Camera.Parameters.FLASH_MODE_TORCH,
                                Camera.Parameters.FLASH_MODE_ON,
                                Camera.Parameters.FLASH_MODE_RED_EYE,
                                Camera.Parameters.FLASH_MODE_AUTO)
                    : findString(supported_list,
                                Camera.Parameters.FLASH_MODE_OFF,
                                Camera.Parameters.FLASH_MODE_AUTO);
    }

    /**
     * A camera counts as having a flashlight if any of the "on" candidates, including auto, is
     * supported.
     */
    public static boolean isFlashlightSupported(Camera.Parameters params) {
        return chooseFlashlightMode(params, true) != null;
    }

    public static String setFlashlightMode(Camera.Parameters params, boolean on) {
        String mode = chooseFlashlightMode(params, on);
        if (mode != null) {
            params.setFlashMode(mode);
        }
        return mode;
    }

    /**
     * Any current mode other than off, including auto or red-eye, counts as on; a null mode counts
     * as off.
     */
    public static boolean getFlashlightOn(Camera.Parameters params) {
        String mode = params.getFlashMode();
        return mode != null && !mode.equals(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Fills m in four steps: center the view at the origin, undo the display orientation, mirror
     * horizontally for front cameras, then shift the origin to the frame's top-left. preview_width
     * and preview_height are the frame's unrotated size. Example with orientation 90 and a 640x480
     * frame: point (0,0) becomes (-240,-320), rotating by -90 gives (-320,240), and the final
     * shift gives (0,480).
     */
    public static void getSurfaceToPreviewDataTransform(Matrix m, int camera_display_orientation, int camera_facing, int preview_width, int preview_height) {
        float half_w = preview_width / 2f;
        float half_h = preview_height / 2f;
        m.reset();
        switch (camera_display_orientation) {
            case 90:
            // At 90 or 270 degrees the view's axes are swapped relative to the frame, so centering
            // uses half the height along x and half the width along y.
            case 270: m.setTranslate(-half_h, -half_w); break;
            default: m.setTranslate(-half_w, -half_h); break;
        }
        m.postRotate(-camera_display_orientation);
        if (camera_facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            m.postScale(-1, 1);
        }
        m.postTranslate(half_w, half_h);
    }
}
