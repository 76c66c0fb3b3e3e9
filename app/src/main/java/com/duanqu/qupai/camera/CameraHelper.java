/*
 * Static helpers for the legacy android.hardware.Camera API that find and open cameras by facing,
 * work out preview orientation, and pick preview sizes, recording parameters, frame rates, focus
 * and flash modes. Recording parameters come from a search of the device's camcorder profiles
 * first, then fall back to the camera's own size lists; QuirksStorage flags can turn off the
 * profile search and continuous focus. The setters only change the Camera.Parameters object they
 * are given, and nothing here calls setParameters, so the caller must apply the object to the
 * camera afterwards. A last helper builds a Matrix that maps points on the preview surface to
 * coordinates in the preview frame data.
 */
package com.duanqu.qupai.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.duanqu.qupai.bean.VideoRecordParameter;
import com.duanqu.qupai.quirks.Quirk;
import com.duanqu.qupai.quirks.QuirksStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    private static final String TAG = "CameraHelper";

    /**
     * Returns the first camera id whose facing matches, or -1 when none does. One CameraInfo is
     * reused and refilled for each id.
     */
    public static int findCameraByFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, len = Camera.getNumberOfCameras(); i < len; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Any Throwable from Camera.open, such as the RuntimeException it throws when it cannot
     * connect, is logged and turned into a null return, so callers must check for null.
     */
    public static Camera openCamera(int id) {
        Camera camera;
        try {
            camera = Camera.open(id);
        } catch (Throwable tr) {
            Log.e(TAG, "failed to open camera " + id, tr);
            camera = null;
        }
        return camera;
    }

    /**
     * A negative id from the lookup means no camera has this facing, so null is returned without
     * trying to open one.
     */
    public static Camera openCameraByFacing(int facing) {
        int id = findCameraByFacing(facing);
        return id < 0 ? null : openCamera(id);
    }

    public static boolean hasCameraFacing(int facing) {
        return findCameraByFacing(facing) >= 0;
    }

    /**
     * Reports the sensor's fixed mounting angle from CameraInfo, not the current display rotation.
     */
    public int getCameraRotation(int id) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        return cameraInfo.orientation;
    }

    public boolean getCameraMirrored(int id) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Converts the Surface.ROTATION_* constant into degrees. An unknown value is logged and
     * treated as 0.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int rotation_id = wm.getDefaultDisplay().getRotation();
        int rotation = 0;
        switch (rotation_id) {
        case Surface.ROTATION_0:
            rotation = 0;
            break;
        case Surface.ROTATION_90:
            rotation = 90;
            break;
        case Surface.ROTATION_180:
            rotation = 180;
            break;
        case Surface.ROTATION_270:
            rotation = 270;
            break;
        default:
            Log.e(TAG, "invalid display rotation: " + rotation_id);
            break;
        }
        return rotation;
    }

    /**
     * Front cameras are mirrored, so the angle is summed and then negated. Example: front with
     * orientation 270 and display 90 gives (270+90)%360 = 0, then 0. Back with orientation 90 and
     * display 270 gives (90-270+360)%360 = 180.
     */
    public static int getCameraDisplayOrientation(int display_rotation, Camera.CameraInfo info) {
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + display_rotation) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - display_rotation + 360) % 360;
        }

        return result;
    }

    public static int getCameraDisplayOrientation(Context context, Camera.CameraInfo info) {
        int display_rotation = getDisplayRotation(context);
        return getCameraDisplayOrientation(display_rotation, info);
    }

    public static void setCameraDisplayOrientation(Context context, Camera camera, Camera.CameraInfo info) {
        int result = getCameraDisplayOrientation(context, info);
        camera.setDisplayOrientation(result);
    }

    public static void setCameraDisplayOrientation(Context context, int id, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        setCameraDisplayOrientation(context, camera, info);
    }

    /**
     * Needs an exact match on both width and height; returns null if the camera lists no such
     * preview size.
     */
    public static Camera.Size choosePreviewSizeByProfile(Camera.Parameters params, int width, int height) {
        final List<Camera.Size> size_list = params.getSupportedPreviewSizes();
        Camera.Size valid_list = null;
        for (Camera.Size item : size_list) {
            if (item.width == width && item.height == height) {
                valid_list = item;
                break;
            }
        }
        return valid_list;
    }

    /**
     * Keeps sizes at least as large as the request on both axes, drops square ones, and sorts by
     * area in ascending order, so index 0 is the smallest size that fits. The array is empty when
     * nothing qualifies.
     */
    public static Camera.Size[] choosePreviewSize(Camera.Parameters params, int width, int height) {
        final List<Camera.Size> size_list = params.getSupportedPreviewSizes();
        ArrayList<Camera.Size> valid_list = new ArrayList<Camera.Size>();
        for (Camera.Size item : size_list) {
            if (item.width >= width && item.height >= height && item.height != item.width) {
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

        return size_array;
    }

    @SuppressLint("NewApi")
    public static VideoRecordParameter chooseCamcorderProfileByUser(Camera.Parameters params, int width, int height) {
        List<Camera.Size> size_list = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            size_list = params.getSupportedVideoSizes();
        }
        if (size_list == null) {
            size_list = params.getSupportedPreviewSizes();
        }
        if (size_list == null) {
            return null;
        }

        ArrayList<Camera.Size> valid_list = new ArrayList<Camera.Size>();
        for (Camera.Size item : size_list) {
            if (item.width >= width && item.height >= height && item.height != item.width) {
                valid_list.add(item);
            }
        }

        Camera.Size[] size_array = valid_list.toArray(new Camera.Size[0]);
        if (size_array.length == 0) {
            return null;
        }

        Arrays.sort(size_array, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return lhs.width * lhs.height - rhs.width * rhs.height;
            }
        });
        return new VideoRecordParameter(size_array[0].width, size_array[0].height,
                8 * 1024 * 1024, 0, 2, 2, 64 * 1024, 44100, 2, 3);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static VideoRecordParameter chooseCamcorderProfile(int cameraId, int width, int height) {
        VideoRecordParameter params = null;

        if (!QuirksStorage.getBoolean(Quirk.BOGUS_CAMCORDER_PROFILE)) {
            final ArrayList<CamcorderProfile> valid_list = new ArrayList<CamcorderProfile>();

            // Tries quality ids 0 through 15. On Honeycomb and earlier every id is tried without
            // the hasProfile check, so ids the device lacks are handled by the null check and the
            // caught exceptions below.
            for (int i = 0; i < 16; i++) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB
                        || CamcorderProfile.hasProfile(cameraId, i)) {
                    CamcorderProfile item = null;
                    try {
                        item = CamcorderProfile.get(cameraId, i);
                        if (item == null) {
                            continue;
                        }
                    } catch (IllegalArgumentException e) {
                        Log.i("chooseCamcorderProfile", " profile catch e = " + e);
                        continue;
                    } catch (RuntimeException e) {
                        Log.i("chooseCamcorderProfile", " profile catch e = " + e);
                        continue;
                    }
                    Log.d(TAG, "CamcorderProfile " + i + ": "
                            + item.videoFrameWidth + " * " + item.videoFrameHeight
                            + " @ " + item.videoBitRate + "bps"
                            + " fileFormat=" + item.fileFormat
                            + " audioCodec=" + item.audioCodec
                            + " videoCodec=" + item.videoCodec);

                    // Profiles smaller than the request on either axis are dropped. Unlike the
                    // size-list path, square frames are allowed here.
                    if (item.videoFrameWidth < width || item.videoFrameHeight < height ) {
                        continue;
                    }

                    valid_list.add(item);
                }
            } // for each known CamcorderProfile

            if (valid_list.size() != 0) {
                CamcorderProfile[] profile_array = valid_list.toArray(new CamcorderProfile[0]);

                // Sorted by frame area in ascending order, so the smallest qualifying profile
                // wins. Example: for a 640x480 request with 1280x720 and 720x480 both present,
                // 720x480 (area 345600) is picked over 921600.
                Arrays.sort(profile_array, new Comparator<CamcorderProfile>() {
                    @Override
                    public int compare(CamcorderProfile lhs, CamcorderProfile rhs) {
                        return lhs.videoFrameWidth * lhs.videoFrameHeight
                                - rhs.videoFrameWidth * rhs.videoFrameHeight;
                    }
                });

                CamcorderProfile profile = profile_array[0];
                Log.d(TAG, "CamcorderProfile " + profile.quality + ": "
                        + profile.videoFrameWidth + " * " + profile.videoFrameHeight
                        + " @ " + profile.videoBitRate + "bps");
                params = new VideoRecordParameter(profile);
            }
        }

        return params;
    }

    /**
     * Tries camcorder profiles first; only if that yields null does it read the camera's
     * parameters and pick from its size lists. Returns null if both fail.
     */
    public static VideoRecordParameter chooseMediaRecorderParams(int id, Camera c, int width, int height) {
        VideoRecordParameter params = chooseCamcorderProfile(id, width, height);
        if (params == null) {
            Log.e(TAG, "unable to find a suitable camcorder profile");
            params = chooseCamcorderProfileByUser(c.getParameters(), width, height);
            if (params == null) {
                Log.e(TAG, "unable to find media recorder parameters");
            } else {
                Log.i(TAG, " VideoRecordparams width = " + params.videoFrameWidth
                        + " height = " + params.videoFrameHeight);
            }
        }
        return params;
    }

    @SuppressLint("NewApi")
    public static void setupAutoBalanceLock(Camera.Parameters cameraParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (cameraParams.isAutoWhiteBalanceLockSupported()) {
                cameraParams.setAutoWhiteBalanceLock(true);
            }
        }
    }

    @SuppressLint("NewApi")
    public static void setupVideoStabilization(Camera.Parameters cameraParams) {
        // Needs API 15 and device support; otherwise stabilization is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            if (cameraParams.isVideoStabilizationSupported()) {
                cameraParams.setVideoStabilization(true);
            }
        }
    }

    /**
     * Before Honeycomb a surface used for camera preview had to be set to push buffers by hand;
     * later platforms set this themselves.
     */
    public static void setupCameraSurface(SurfaceHolder holder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Sorts the supported rates in place so the one closest to the target comes first; because
     * Collections.sort is stable, ties keep the camera's order. Example: target 30 with [15, 24,
     * 30] scores -15, -6 and 0, so 30 is set.
     */
    public static void setPreviewFrameRate5(Camera.Parameters params, final int target_fps) {
        List<Integer> supported_list = params.getSupportedPreviewFrameRates();
        Collections.sort(supported_list, new Comparator<Integer>() {
            private int getScore(int value) {
                return -Math.abs(value - target_fps);
            }

            @Override
            public int compare(Integer lhs, Integer rhs) {
                return getScore(rhs) - getScore(lhs);
            }
        });
        params.setPreviewFrameRate(supported_list.get(0));
    }

    public static void setPreviewFrameRate9(Camera.Parameters params, final int target_fps) {
        List<int[]> supported_list = params.getSupportedPreviewFpsRange();
        // Sorted with the highest score first, so the range chosen below is the best match under
        // this scoring.
        Collections.sort(supported_list, new Comparator<int[]>() {
            // A range entirely above the target scores -min and a range entirely below scores
            // max - target. A range containing the target scores the target minus its width, so the
            // narrowest containing range wins. Ranges are in thousandths of a frame per second, so
            // the target is scaled to match. Example with target 30: [30000,30000] scores 30000,
            // [15000,30000] scores 15000, and [7000,24000] scores -6000.
            private int getScore(final int[] value) {
                final int target = target_fps * 1000;
                if (value[0] > target) {
                    return -value[0];
                } else if (value[1] < target) {
                    return value[1] - target;
                } else {
                    return target - (value[1] - value[0]);
                }
            }

            @Override
            public int compare(int[] lhs, int[] rhs) {
                return getScore(rhs) - getScore(lhs);
            }
        });

        // The first entry after sorting holds the best range as a min and max pair in thousandths
        // of a frame per second.
        int[] value = supported_list.get(0);

        params.setPreviewFpsRange(value[0], value[1]);
    }

    /**
     * On Gingerbread and later both the single rate and an fps range are set, and the range is set
     * second.
     */
    public static void setPreviewFrameRate(Camera.Parameters params, int target_fps) {
        setPreviewFrameRate5(params, target_fps);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setPreviewFrameRate9(params, target_fps);
        }
    }

    /**
     * The candidate order decides priority, not the order of the supported list. Returns null if
     * no candidate is supported.
     */
    public static String findString(List<String> list, String... candidate_list) {
        for (String s : candidate_list) {
            if (list.contains(s)) {
                return s;
            }
        }
        return null;
    }

    /**
     * With the BROKEN_CAMERA_CAF quirk only auto focus is considered. Otherwise continuous video
     * is preferred, then continuous picture, then auto. Returns null if none is supported.
     */
    public static String chooseFocusMode(Camera.Parameters params) {
        if (QuirksStorage.getBoolean(Quirk.BROKEN_CAMERA_CAF)) {
            return findString(params.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO);
        }
        else {
            return findString(params.getSupportedFocusModes(),
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                    Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /**
     * The focus mode is left unchanged when no candidate is supported; the chosen mode or null is
     * returned so the caller can tell which case happened.
     */
    public static String setFocusMode(Camera.Parameters params) {
        String mode = chooseFocusMode(params);
        if (mode != null) {
            params.setFocusMode(mode);
        }
        return mode;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void setFocusArea(Camera.Parameters params, Rect rect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Camera.Area focus_area = new Camera.Area(rect, 1);

            int focus_area_count_max = params.getMaxNumFocusAreas();
            if (focus_area_count_max >= 1) {
                params.setFocusAreas(Arrays.asList(focus_area));
            }
        }
    }

    /**
     * Returns null when the camera reports no flash modes. When enabled, torch is preferred, then
     * on, red-eye and auto. When disabled, off is preferred, then auto.
     */
    public static String chooseFlashlightMode(Camera.Parameters params, boolean enabled) {
        List<String> supported_list = params.getSupportedFlashModes();
        if (supported_list == null) {
            return null;
        } else if (enabled) {
            return findString(supported_list,
                    Camera.Parameters.FLASH_MODE_TORCH,
                    Camera.Parameters.FLASH_MODE_ON,
                    Camera.Parameters.FLASH_MODE_RED_EYE,
                    Camera.Parameters.FLASH_MODE_AUTO);
        } else {
            return findString(supported_list,
                    Camera.Parameters.FLASH_MODE_OFF,
                    Camera.Parameters.FLASH_MODE_AUTO);
        }
    }

    /**
     * A flash counts as supported only if some "on" style mode exists; a camera that lists only
     * off counts as unsupported.
     */
    public static boolean isFlashlightSupported(Camera.Parameters params) {
        return chooseFlashlightMode(params, true) != null;
    }

    public static String setFlashlightMode(Camera.Parameters params, boolean enabled) {
        String mode = chooseFlashlightMode(params, enabled);
        if (mode != null) {
            params.setFlashMode(mode);
        }
        return mode;
    }

    /**
     * Any mode other than off counts as on, including auto and red-eye.
     */
    public static boolean getFlashlightOn(Camera.Parameters params) {
        String mode = params.getFlashMode();
        return mode != null && !mode.equals(Camera.Parameters.FLASH_MODE_OFF);
    }

    public static void getSurfaceToPreviewDataTransform(Matrix m,
                                                        int camera_display_orientation, // from getCameraDisplayOrientation()
                                                        int camera_facing,
                                                        int preview_width, int preview_height) {
        // Half-sizes of the preview frame, used to move the centre to the origin before rotating
        // and to move it back afterwards.
        float half_w = preview_width / 2f, half_h = preview_height / 2f;

        m.reset();

        // At 90 or 270 degrees the surface shows the frame turned sideways, so its centre is at
        // (half_h, half_w) and the two halves swap for the first translation.
        switch (camera_display_orientation) {
        case 90:
        case 270:
            m.setTranslate(-half_h, -half_w);
            break;
        default:
            m.setTranslate(-half_w, -half_h);
            break;
        }

        /* Camera is mirrored horizontally.
         * Surface is NOT mirrored.
         *
         *   +-----------------+                 +-----------------+
         *   |  .       O      |                 |       O      .  |
         *   |           .     |                 |     .           |
         *   |                 |                 |                 |
  90     | O         .     |          270    |     .         O |
         * (front) |                 |        (front)  |                 |
         *   |     . O         |                 |         O .     |
         *   |                 |                 |                 |
         *   +-----------------+                 +-----------------+
         *
         *       (front not rotated)                 (front rotated)
         */

        m.postRotate(-camera_display_orientation);

        // Front previews are shown mirrored, so the x axis is flipped after rotating to undo the
        // mirror.
        if (camera_facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            m.postScale(-1, 1);
        }

        // Moves the origin back to the frame's top-left corner. Example: a 640x480 back-camera
        // frame at 90 degrees maps surface (0,0) to (-240,-320), then by rotating -90 to
        // (-320,240), then to (0,480).
        m.postTranslate(half_w, half_h);
    }
}
