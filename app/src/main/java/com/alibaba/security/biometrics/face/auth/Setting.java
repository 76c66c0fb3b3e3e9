/*
 * Default values for the capture options as static fields of a class that is never instantiated.
 * Some are final, but DEBUG, SHOW_ERROR_ONDIALOG, the timeout, the no-face, mines and retry
 * thresholds, and the action, pitch and yaw thresholds are mutable statics. A change made to any
 * of them applies process-wide to every later reader.
 */
package com.alibaba.security.biometrics.face.auth;

/**
 * @Descrip 外部参数设置
 */
public class Setting {
    /**
     * Neither flag has an initializer, so both start false.
     */
    public static boolean DEBUG;
    public static boolean SHOW_ERROR_ONDIALOG;
    public final static String VERSION = "2.4.0.4 20191219";

    /**
     * This field is not final, so any code may reassign it and every later read sees the new
     * value.
     */
    public static int DEFAULT_TIMEOUT = 40;
    public final static int DEFAULT_IMG_COUNT = 1;
    public final static int DEFAULT_IMG_INVERVALS = 250;
    public static int DEFAULT_NOTFACE_THRESHOLD = 5;

    public final static float DEFAULT_GUASSIAN_BLUR_THRESHOLD = 0.80f;
    public final static float DEFAULT_MOTION_BLUR_THRESHOLD = 1.00f;
    public final static float DEFAULT_MASK_ALPHA = 1.00f;
    public final static int DEFAULT_QUALITY_THRESHOLD = 25;
    public static final int DETECT_IMAGE_HISTORY_COUNT = 30;
    public static final int DETECT_FACE_SPEED_SHRESHOLD = 1000;
    public static final int DEVICE_ANGLE = 35;

    public static final int REFLECT_MAX_FRAMES = 5;
    public static final int DEFAULT_REFLECT_ILLUMINANCE_PASS_THRESHOLD = 400;
    public static final int DEFAULT_REFLECT_PREV_FAIL_THRESHOLD = 5;
    /**
     * A value of 1 equals KeyConstants.REFLECT_MODE_ONLINE.
     */
    public static final int DEFAULT_REFLECT_MODE = 1;

    public static final int DEFAULT_RECAP_MODE = 1;
    public static int DEFAULT_MINES_THRESHOLD = 1;

    public static final int DEFAULT_LESS_IMAGE_SIZE = 280;
    public static final float DEFAULT_FACE_RECOGNIZE_SCORE_THREHOLD = 0.54f;

    /**
     * Copied once when Setting is initialized and final afterwards, so later changes to
     * FaceAuthManager.defaultTheme do not reach this field.
     */
    public static final String DEFAULT_THEME = FaceAuthManager.defaultTheme;
    public static final int DEFAULT_DETECT_ACTION_COUNT = 2;
    /**
     * These four float thresholds are mutable, unlike the final float defaults above them.
     */
    public static float DEFAULT_ACTIVE_ACTION_THRESHOLD = 1.1f;//默认值
    public static float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 1.5f;//默认值
    public static float DEFAULT_PITCH_THRESHOLD = 0.1f;//默认值
    public static float DEFAULT_YAW_THRESHOLD = 0.1f;//默认值

    public static final float DEFAULT_CAMERAVIEW_SCALE = 0.85f;//默认值
    public static final int DETECT_STRATEGY_COUNT = 5;
    public static final int DEFAULT_COMRESS_QUALITY = 80;//默认值
    public static final boolean DEFAULT_START_NO_AFFININTY_ACTIVITY = false;
    public static final boolean DEFAULT_KEY_REFLECT_CHECKON = false;
    public static final boolean DEFAULT_ENABLE_REFLECT = false;
    public static final boolean DEFAULT_ENABLE_RECAP = false;
    public static final boolean DEFAULT_NEED_DISPLAY_WAITING_VIEW = false;
    public static final boolean DEFAULT_NEED_VIDEO_ON_SUCCESS = false;
    public static final boolean DEFAULT_NEED_VIDEO_ON_FAILURE = false;
    public static final boolean DEFAULT_SHOW_CHECK_DIALOG = true;
    public static final int DEFAULT_SENSORDATA_INTERVALS = 0;

    /**
     * This field is mutable, like DEFAULT_TIMEOUT, so a reassignment affects every later read.
     */
    public static int DEFAULT_RETRY_TIMES_THRESHOLD = 4;
}
