/*
 * Shared vocabulary of String keys and int codes for configuring the face capture flow. Each key's
 * value is the literal text that is stored or looked up, and it often differs from the field name
 * (KEY_TIMEOUT is "K_TIMEOUT"), so code must use the constant rather than spell the field name as
 * text. Interface fields are implicitly public static final, so the entries declared only static
 * final are just as public and constant as the rest. The int codes come in small groups counted
 * from 0 that reuse the same numbers across groups, so an int alone does not show which group it
 * belongs to.
 */
package com.alibaba.security.biometrics.face.auth;

/**
 * @Descrip 外部参数设置
 */
public interface KeyConstants {
    //检测动作类型：活体检测
    static final int ACTION_TYPE_LIVENESS = 0;
    //检测动作类型：验证码
    static final int ACTION_TYPE_CAPTCHA = 1;
    //拍摄照片策略
    static final int IMAGE_STRATEGY_ALL = 0;
    /**
     * The image strategy codes run 0, 1, 2 alongside IMAGE_STRATEGY_ALL; the same numbers are used
     * by the SDK_TYPE codes below.
     */
    static final int IMAGE_STRATEGY_MIRROR = 1;
    static final int IMAGE_STRATEGY_ATCTION = 2;
    // 横屏
    static final int ORIENTATION_LANDSCAPE = 0;
    // 竖屏
    static final int ORIENTATION_PORTRAIT = 1;
    // 应用ID
    public static final String KEY_APP_ID = "KEY_APP_ID";
    /**
     * These three keys, like KEY_APP_ID, use the field name itself as the literal, unlike the K_
     * prefixed keys that follow.
     */
    public static final String KEY_SCENEID = "KEY_SCENEID";
    public static final String KEY_TOKENID = "KEY_TOKENID";
    public static final String KEY_UID = "KEY_UID";
    // 超时时间
    public static final String KEY_TIMEOUT = "K_TIMEOUT";
    public static final String KEY_FACE_IMG_CHECK_ENABLE = "K_FACE_IMG_CHECK_ENABLE";
    public static final String KEY_BACK_CAMERA_CFG = "K_BACK_CAMERA_CFG";
    /**
     * The literal is abbreviated to "K_RT_THRESHOLD"; any code that reads or writes this setting
     * by raw text must match that exact spelling.
     */
    public static final String KEY_RETRY_THRESHOLD = "K_RT_THRESHOLD";
    public static final String KEY_SINGLEACTION_RETRY_THRESHOLD = "K_SA_RETRY";
    public static final String KEY_ROTATION_ANGLE_CFG = "K_ROTATION_ANGLE_CFG";
    public static final String KEY_GUASSIAN_BLUR = "K_GUASSIAN_BLUR";
    public static final String KEY_MOTION_BLUR = "K_MOTION_BLUR";
    /**
     * This key keeps a "KEY_" literal while its neighbours use "K_", so the prefix cannot be
     * relied on to tell keys apart or group them.
     */
    public static final String KEY_YUV_ANGLE = "KEY_YUV_ANGLE";
    public static final String KEY_STRATEGY = "K_STRATEGY";
    public static final String KEY_IMAGE_STRATEGY = "K_IMAGE_STRATEGY";
    public static final String KEY_ACTION_TYPE = "K_ACTION_T";
    // 人脸识别
    public static final String KEY_FACE_RECOGNIZE_ENABLE = "K_FACE_R_ENABLE";
    public static final String KEY_FACE_RECOGNIZE_RESULT = "K_FACE_R_RESULT";
    // 最低图片质量
    public static final String KEY_MIN_QUALITY = "KEY_MIN_QUALITY";
    // 人脸识别重试
    public static final String KEY_FACE_RECOGNIZE_RETRY = "KEY_FACE_RECOGNIZE_RETRY";
    // 人脸相似度分值
    public static final String KEY_FACE_RECOGNIZE_RESULT_SCORE = "K_FACE_R_RESULT_SCORE";
    // 人脸相似度阈值
    public static final String KEY_FACE_RECOGNIZE_SCORE_THRESHOLD = "K_FACE_R_SCORE_T";
    public static final String KEY_NEED_DISPLAY_IMG = "K_NEED_DISPLAY_IMG";
    public static final String KEY_NOFACE_THRSHOLD = "K_NF_T";
    public static final String KEY_USERNAME = "KEY_USERNAME";

    public static final String KEY_REQUEST_MSG = "KEY_REQUEST_MSG";
    public static final String KEY_STEP_NAV = "STEP_NAV";
    public static final String KEY_SDK_TYPE = "SDK_TYPE";
    /**
     * The SDK type codes are the consecutive ints 0, 1 and 2, the same values as the image
     * strategy and action type codes.
     */
    public static final int SDK_TYPE_MEGVII = 0;
    public static final int SDK_TYPE_DRAVELIN = 1;
    public static final int SDK_TYPE_ALI = 2;
    public static final String KEY_PREVIEW_WIDTH = "K_PREVIEW_WIDTH";
    public static final String KEY_PREVIEW_HEIGHT = "K_PREVIEW_HEIGHT";
    public static final String KEY_ANGLE = "K_ANGLE";
    public static final String KEY_NEED_DISPLAY_WAITING_VIEW = "K_NEED_DISPLAY_WAITING_VIEW";
    public static final String KEY_SHOW_SOUND_SWITCH = "K_SHOW_SOUND_SWITCH";
    public static final String KEY_LESS_IMAGE_MODE = "K_LESS_IMAGE_MODE";
    public static final String KEY_LESS_IMAGE_SIZE = "K_LESS_IMAGE_SIZE";
    public static final String KEY_DETECT_WRONG_ACTION = "K_DETECT_WRONG_ACTION";
    public static final String KEY_FACE_RECOGNIZE_TEMLATE_DATA = "K_FACE_RECOGNIZE_TEMLATE_DATA";
    public static final String KEY_SOUNDON = "K_SOUNDON";
    public static final String KEY_MINE_THRESHOLD = "KEY_MINE_THRESHHOLD";
    public static final String KEY_LIVE_ACTION_COUNT = "KEY_LIVE_ACTION_COUNT";
    public static final String KEY_LOG_IMAGES = "KEY_LOG_IMAGES";
    public static final String KEY_COMPRESS_QUALITY = "KEY_COMPRESS_QUALITY";
    public static final String KEY_PITCH_THRESHOLD = "KEY_PITCH_THRESHOLD";
    /**
     * From here on, several keys use camelCase literals such as "cameraViewScale" instead of the
     * upper-case style, so literal style says nothing about which group a key belongs to.
     */
    public static final String KEY_CAMERAVIEW_SCALE = "cameraViewScale";
    public static final String KEY_ACTIVITY_ORIENTATION = "KEY_ACTIVITY_ORIENTATION";
    public static final String KEY_STEP_ADJUST = "KEY_STEP_ADJUST";
    public static final String KEY_SUPPORT_X86 = "KEY_SUPPORT_X86";
    public static final String KEY_UPLOAD_IMG = "KEY_UPLOAD_IMG";
    public static final String KEY_SHOW_CHECK_DIALOG = "SHOW_CHECK_DIALOG";
    public static final String KEY_DEVICEID = "KEY_DEVICEID";
    public static final String KEY_SENSORDATA_INTERVALS = "KEY_SENSORDATA_INTERVALS";
    /**
     * The literals in this run are camelCase words, not upper-case names, so lookups must use this
     * exact case.
     */
    public static final String KEY_ACTION_WHILE_CHECKFAIL = "actionWhileCheckFail";
    public static final String KEY_STRATEGY_WHILE_CHECKFAIL = "strategyWhileCheckFail";
    public static final String KEY_BLUR_WHILE_PROMPT = "blurWhilePrompt";
    public static final String KEY_START_NO_AFFINITY_ACTIVITY = "startNoAffinityAct";
    public static final String KEY_REFLECT_MODE = "reflectMode";
    public static final String KEY_ENABLE_REFLECT = "enableReflect";
    public static final String KEY_ENABLE_RECAP = "enableRecap";
    public static final String KEY_RECAP_THREHOLD = "recapThreshold";
    public static final String KEY_RECAP_MODE = "recapMode";
    public static final String KEY_IMG_COUNT = "imageCount";
    public static final String KEY_IMG_INVERVALS = "imageIntervals";
    /**
     * The field is named KEY_SEC_TOKEN, but its literal is "verifyToken".
     */
    public static final String KEY_SEC_TOKEN = "verifyToken";
    public static final String KEY_YAW_THRESHOLD = "KEY_YAW_THRESHOLD";
    public static final String KEY_ACTIVE_ACTION_THRESHOLD = "KEY_ACTIVE_ACTION_THRESHOLD";
    public static final String KEY_NOTACTIVE_ACTION_THRESHOLD = "KEY_NOTACTIVE_ACTION_THRESHOLD";
    public static final String KEY_LIVENESS_CONFIG = "livenessConfig";
    public static final String KEY_REFLECT_IL_THRESHOLD = "reflectILThreshold";
    public static final String KEY_REFLECT_PREV_FAIL_THRESHOLD = "prevFailThreshold";
    public static final String KEY_REFLECT_DISTANCE_THRESHOLD = "reflectDistanceThreshold";
    public static final String KEY_UPDATE_CONFIG = "KEY_UPDATE_CONFIG";
    /**
     * These two literals are plain common words, so any other key in the same container spelled
     * "position" or "range" would overwrite or read the same entry.
     */
    public static final String KEY_PROMPT_ACTION_POSITION = "position";
    public static final String KEY_PROMPT_ACTION_RANGE = "range";
    public static final String KEY_ACTIVITY_BRIGNTHNESS_REVERSE = "KEY_ACTIVITY_BRIGNTHNESS_REVERSE";
    public static final String KEY_DETECT_OCCLUSION = "detectOcclusion";
    public static final String KEY_EDGE_DETECT_COLOR_THRESHOLD = "edgeDetectColorThreshold";
    public static final String KEY_EDGE_DETECT_TIME_INTERVALS = "edgeDetectTimeIntervals";
    public static final String KEY_SHOW_OHTER_BUTTON = "showOtherButton";
    public static final String KEY_ACTION_COUNT = "KEY_ACTION_COUNT";
    public static final String KEY_SHOW_START_ANIMATION = "showStartAnimation";
    public static final String KEY_REFLECT_CHECKON = "K_REFLECT_CHECKON";

    /**
     * Reflect mode codes: 0 for local and 1 for online; Setting.DEFAULT_REFLECT_MODE is 1, which
     * matches REFLECT_MODE_ONLINE.
     */
    public static final int REFLECT_MODE_LOCAL = 0;
    public static final int REFLECT_MODE_ONLINE = 1;

    public static final String KEY_NEED_VIDEO_ON_SUCCESS = "needSuccessVideo";
    public static final String KEY_NEED_VIDEO_ON_FAILURE = "needFailVideo";
    public static final String KEY_THEME="theme";
    /**
     * Theme names for the KEY_THEME key; Setting.DEFAULT_THEME takes its value from
     * FaceAuthManager.defaultTheme, not from these constants.
     */
    public static final String THEME_BLUE="blue";
    public static final String THEME_GAODE="gaode";
    public static final String THEME_ORANGE="orange";
    /**
     * Unlike most keys here, this literal repeats the field name exactly.
     */
    public static final String KEY_REACH_BUSINESS_RETRY_LIMITED="KEY_REACH_BUSINESS_RETRY_LIMITED";
}
