/*
 * Keeps device-rotation settings in static state and computes screen and camera angles for the
 * face capture flow. Two config setters parse "|"-separated strings into a model set and a
 * model-to-angle map, and isRotationMode checks the current device model against a hard-coded list
 * and that set. getCaptureRotation and getDisplayOrientation combine the camera sensor orientation
 * from Camera.getCameraInfo with the current display rotation. getRotationAngle only exposes the
 * static captureRotation, which FaceImageUtil.toFaceUpBitmap reads when rotating frames. The
 * remaining helpers read DisplayMetrics for screen size and dp/px conversion, and set the window
 * brightness.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.security.biometrics.build.EventReporter;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 与手机屏幕、Camera旋转相关的辅助操作
 */
public class DisplayUtil {
    /**
     * Public and mutable, so any caller can reassign it; FaceImageUtil.toFaceUpBitmap rotates only
     * when it is 90 or 270.
     */
    public static int captureRotation = 270; // 相机采集图片的角度
    /**
     * Stays null until setRotationAngleConfig is first called with a non-null string.
     */
    protected static HashMap<String, Integer> rotationAngleMap;      // 保存人脸框需要旋转的角度定制参数，key:value，value意为旋转角度，和key对应
    /**
     * Stays null until setBackCameraConfig gets a non-null string; while it is null,
     * isRotationMode relies on its hard-coded model list alone.
     */
    protected static HashSet<String> backCameraModlesSet;  // 保存使用后置相机模式的机型

    /**
     * 设置后置相机模式机型型号
     *
     * @param backCameraString 后置相机模式机型型号，以"|"分隔
     */
    public static void setBackCameraConfig(String backCameraString) {
        LogUtil.d("setBackCameraConfig:" + backCameraString);
        // A null argument leaves any earlier set untouched; a non-null one replaces the whole
        // contents.
        if (backCameraString != null) {
            if (backCameraModlesSet == null) {
                backCameraModlesSet = new HashSet<String>();
            } else {
                backCameraModlesSet.clear();
            }
            // split takes a regex, so the pipe is escaped. Blank entries are skipped, but kept
            // entries are stored untrimmed, so " N1T" would not equal a Build.MODEL of "N1T".
            String[] split = backCameraString.split("\\|");
            if (split != null) {
                for (String modle : split) {
                    if (modle != null && modle.trim().length() > 0) {
                        backCameraModlesSet.add(modle);
                    }
                }
            }
        }
    }

    /**
     * 设置人脸框旋转角度的定制参数
     *
     * @param configString 设置旋转角度变量的值，格式modle:degree|modle:degree...若只设置了modle则默认degree为90
     */
    public static void setRotationAngleConfig(String configString) {
        // Same replacement rule as the back-camera set: null keeps the old map, anything else
        // clears and refills it.
        if (configString != null) {
            if (rotationAngleMap == null) {
                rotationAngleMap = new HashMap<String, Integer>();
            } else {
                rotationAngleMap.clear();
            }
            String[] split = configString.split("\\|");
            if (split != null) {
                for (String modle : split) {
                    if (modle != null && modle.trim().length() > 0) {
                        // Example: "A:180|B|C:x|D:1:2" yields A→180 and B→90. C is dropped because
                        // its angle fails to parse, and D is dropped because it splits into three
                        // parts.
                        String[] split2 = modle.split(":");
                        if (split2 != null) {
                            if (split2.length == 1) {  // 如果只设置了modle则默认degree为90
                                rotationAngleMap.put(split2[0], 90);
                            }
                            if (split2.length == 2) {
                                try {
                                    int angle = Integer.parseInt(split2[1]);
                                    rotationAngleMap.put(split2[0], angle);
                                } catch (NumberFormatException e) {
                                    // 角度无法解析时忽略该项
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回屏幕的宽高像素
     *
     * @param context
     * @return
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        // The Point holds x = width and y = height in pixels, as DisplayMetrics reports them for
        // the current orientation.
        LogUtil.i("Screen---Width = " + w_screen + " Height = " + h_screen + " densityDpi = " + dm.densityDpi);
        return new Point(w_screen, h_screen);
    }

    /**
     * 返回屏幕宽高比
     *
     * @param context
     * @return
     */
    public static float getScreenRate(Context context) {
        Point P = getScreenMetrics(context);
        float H = P.y;
        float W = P.x;
        // Float division of height by width. For 1080×2340 this gives about 2.167, and a landscape
        // screen gives a value below 1.
        return (H / W);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive input. For example, density
        // 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, so 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 100 px at density 3.0 gives 33.33 + 0.5, so 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 是否为需要特殊旋转处理的机型
     *
     * @return
     */
    public static boolean isRotationMode() {
        boolean result = false;
        // N5207 is matched as a prefix, but each other hard-coded model must equal Build.MODEL
        // exactly. The configured set is checked only when none of them match, and the model is
        // logged only on a false result.
        if (Build.MODEL.startsWith("N5207")) {
            result = true;
        } else if (Build.MODEL.equals("N1T") || Build.MODEL.equals("N1W")) {
            result = true;
        } else if (Build.MODEL.equals("ATH-AL00") || Build.MODEL.equals("ATH-UL00") || Build.MODEL.equals("ATH-TL00H") || Build.MODEL.equals("ATH-TL00") || Build.MODEL.equals("ATH-CL00")) {
            result = true;
        } else if (Build.MODEL.equals("OPPO N5209") || Build.MODEL.equals("N5209")) {
            result = true;
        } else if (Build.MODEL.equals("N5117")) {
            result = true;
        } else if (backCameraModlesSet != null && backCameraModlesSet.contains(Build.MODEL)) {
            // 配置为后置相机模式的机型
            result = true;
        } else {
            LogUtil.d("Build.MODEL=" + Build.MODEL);
        }
        return result;
    }

    /**
     *
     * 图像旋转角度，
     * @return
     */
    public static int getRotationAngle() {
        // Returns the static field, 270 unless reassigned, without querying any camera, unlike
        // getCaptureRotation.
        return captureRotation;
    }


    public static int getCaptureRotation(Context activity, int cameraId) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        // getCameraInfo fills info.orientation (sensor angle) and info.facing for the given
        // cameraId.
        android.hardware.Camera.getCameraInfo(cameraId, info);
        WindowManager window = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = window.getDefaultDisplay().getRotation();
        int degrees = 0;

        // Maps the Surface rotation constant to degrees; any other value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Adding 45 and then integer-dividing and multiplying by 90 rounds to the nearest multiple
        // of 90. The four switch values therefore pass through unchanged, for example 270 → 315 →
        // 3 → 270.
        degrees += 45;
        degrees /= 90;
        degrees *= 90;
        // compensate the mirror
        int result;
        // Front cameras subtract the display rotation and back cameras add it. Example: a front
        // sensor at 270 with the display at 90 gives (270 - 90 + 360) % 360 = 180, and a back
        // sensor at 90 with the display at 90 gives 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - degrees + 360) % 360;
        } else {  // back-facing
            result = (info.orientation + degrees) % 360;
        }
        LogUtil.d("getCaptureRotation, result=" + result);
        return result;
    }

    public static int getDisplayOrientation(Context activity, boolean mirrorType, int cameraId) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        WindowManager window = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int rotation = window.getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // compensate the mirror
        int result;
        // The mirrored branch negates the sum modulo 360, so sensor 270 with display 0 gives (360
        // - 270) % 360 = 90. The unmirrored branch gives (270 - 0 + 360) % 360 = 270. The outer %
        // 360 turns a zero sum into 0 rather than 360, and facing is not consulted here.
        if (mirrorType) {
            result = (360 - (degrees + info.orientation) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        LogUtil.d("getDisplayOrientation, result=" + result);
        return result;
    }

    /**
     * 设置当前的屏幕亮度值，0~255之间
     **/
    public static void setScreenBrightness(Activity activity, int light) {
        // Out-of-range values are ignored silently, leaving the current brightness as it was.
        if (light < 0 || light > 255) {
            return;
        }
        try {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // Scales 0–255 to the 0.0–1.0 range that screenBrightness takes, so 128 becomes about
            // 0.502. The attributes must be set back on the window for the change to apply.
            float f = light / 255.0F;
            localLayoutParams.screenBrightness = f;
            activity.getWindow().setAttributes(localLayoutParams);
        } catch (Throwable e) {
            // 修改亮度失败时上报异常，不中断流程
            EventReporter.getInstance().reportException(e);
        }

    }

}
