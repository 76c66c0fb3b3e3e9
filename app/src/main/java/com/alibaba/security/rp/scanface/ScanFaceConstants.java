/*
 * Holds the shared constants of the face-scan flow: parameter keys for input and API maps, scene
 * names, remote API method names, thresholds and numeric result and status codes. Everything is a
 * static final value except DEFAULT_LOCAL_MODEL_PATH, which is built from the device's external
 * storage path when the class is first loaded.
 */
package com.alibaba.security.rp.scanface;

import android.os.Environment;

/**
 * RPSDK常量数据
 *
 */
public class ScanFaceConstants {

    /** 本地模型相对路径 */
    public static final String LOCAL_MODEL_PATH = "tbrpsdk/";

    /**
     * Computed once at class initialisation by joining the external storage path, a slash and
     * LOCAL_MODEL_PATH; for a storage path of /sdcard the result is /sdcard/tbrpsdk/, always
     * ending with a slash.
     */
    public static final String DEFAULT_LOCAL_MODEL_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + ScanFaceConstants.LOCAL_MODEL_PATH;

    /**
     * Upload status string; compare it with equals, since these are plain strings and not an enum.
     */
    public static final String UPLOAD_STATUS_SUCCESS = "UPLOAD_STATUS_SUCCESS";
    /**
     * Business failure code string for a logged-out state; the value matches the constant name.
     */
    public static final String FAIL_BIZ_LOGIN_OUT = "FAIL_BIZ_LOGIN_OUT";

    /**
     * Scene name strings; FACE_REGISTER and FACE_AUTH have int counterparts TYPE_FACE_REGISTER (1)
     * and TYPE_FACE_AUTH (2) further down.
     */
    public static final String FACE_REGISTER = "FaceRegister";
    public static final String FACE_AUTH = "FaceAuth";
    public static final String TAOBAO_LOGIN = "TaobaoLogin";

    /**
     * The constant name differs from its value, which carries an extra FAIL_BIZ_ prefix, so
     * matches against server codes must use the value.
     */
    public static final String MTOP_VERIFY_FAIL_OVER_LIMIT = "FAIL_BIZ_VERIFY_FAIL_OVER_LIMIT";
    public static final String MTOP_UNKNOWN_ERROR = "MTOP_UNKNOWN_ERROR";

    /**
     * Version string kept as text, so compare it as a string and not as a number.
     */
    public static final String VERSION_1_0 = "1.0";


    /**
     * Log tag shared by the classes in this document that write to the Android log.
     */
    public static final String TAG = "RPSDKLOG";

    /**
     * Step name string; the other bio-step related entries are the bioSteps and bioStepsEx keys
     * below.
     */
    public static final String STEP_NAME_BIOMETRIC_CHECK = "BIOMETRIC_CHECK";

    /** key-API接口传参数-绝对人脸大图 带有人脸框信息 */
    public static final String KEY_API_BIG_IMAGE = "bigImage";
    /** key-API接口传参数-相对人脸大图 */
    public static final String KEY_API_REF_IMAGE = "refImage";
    /** key-API接口返回参数-本地识别结果分数值 */
    public static final String KEY_API_RECOGNIZE_RESULT_SCORE = "recognizeResultScore";
    /** key-API接口传返回参数-返回本地人脸框参数 */
    public static final String KEY_API_FACE_RECT = "faceRect";
    /** key-业务接口返回参数-本地识别结果 */
    public static final String KEY_API_LOCAL_RECOGONIZE = "K_FACE_R_ENABLE";
    /** key-API接口返回参数-本地大小图数据 */
    public static final String KEY_API_LOCAL_IMAGE = "localImage";
    /** key-新接口用户输入参数名-姓名 */
    public static final String KEY_INPUT_IDENTIFY_NAME = "name";
    /** key-新接口用户输入参数名-身份证号码 */
    public static final String KEY_INPUT_IDENTIFY_INFO = "identityInfo";

    /** key-新接口用户输入参数名-是否只有视线校验 */
    public static final String KEY_INPUT_ONLY_GAZE = "onlyGaze";

    /** key-服务类型：注册/认证 */
    public static final String KEY_INPUT_SERVICE_TYPE = "serviceType";

    /** key-注册、认证 是否需要关闭本地活体检测 */
    public static final String KEY_INPUT_CLOSE_GAZE = "needGaze";

    /** key-注册、认证 是否需要关闭导航页面 */
    public static final String KEY_INPUT_SHOW_NAV = "showNav";

    /** key-注册、认证 是否需要确认页面 */
    public static final String KEY_INPUT_NEED_USER_CONFIRM = "needUserConfirm";

    /** key-是否需要保存动作照片，注册/认证 */
    public static final String KEY_INPUT_NEED_ACTION_IMAGE = "needActionImage";

    /** key-注册、认证 传入第三方指定的底图数据 */
    public static final String KEY_INPUT_VERIFY_TOKEN = "verifyToken";

    /**
     * Key under which a process detail entry is uploaded.
     */
    public static final String KEY_UPLOAD_PROCESS_DETAIL = "processDetail";

    /** key-外部应用定制人脸背景色 */
    public static final String KEY_INPUT_SKIN_COLOR = "skinColor";

    /**
     * Input key carrying a retry count.
     */
    public static final String KEY_INPUT_RETRY_COUNT = "retryCount";

    /** key，输入参数，活体检测配置 */
    public static final String KEY_INPUT_LIVENESS_CONFIG = "livenessConfig";

    /** key，输入参数，小图模式 */
    public static final String KEY_INPUT_SMALL_IMAGE_MODE = "smallImageMode";

    /** key，输入参数，是否开启本地录制启动优化*/
    public static final String KEY_INPUT_LOCAL_ACCELERATE_OPEN = "localAccelerateOpen";

    /** key，输入参数，本地模型路径*/
    public static final String KEY_LOCAL_MODEL_PATH = "localModelPath";

    /** key，输入参数，要求认证服务是否启用重试次数*/
    public static final String KEY_INPUT_ENABLE_RETRY = "recognizeEnableRetry";

    /** key，输入参数，人脸识别失败时，是否显示预留按钮*/
    public static final String KEY_SHOW_OTHER_BUTTON = "showOtherButton";

    /**
     * Input keys for bio steps; KEY_INPUT_STEPSEX is a separate key ("bioStepsEx"), not an alias
     * of KEY_INPUT_STEPS.
     */
    public static final String KEY_INPUT_STEPS = "bioSteps";

    public static final String KEY_INPUT_STEPSEX = "bioStepsEx";

    /**
     * Key whose value is expected to be one of the two type strings below, VALUE_TYPE_JSON or
     * VALUE_TYPE_PHOTO.
     */
    public static final String VALUE_TYPE = "ValueType";

    public static final String VALUE_TYPE_JSON = "JsonType";

    public static final String VALUE_TYPE_PHOTO = "PhotoType";

    /**
     * Remote API method names; all six share the same dotted prefix and differ only in the final
     * segment.
     */
    public static final String API_MTOP_GETTOKEN = "mtop.verifycenter.rp.getVerifyToken";

    public static final String API_MTOP_UPLOAD = "mtop.verifycenter.rp.upload";

    public static final String API_MTOP_SUBMIT = "mtop.verifycenter.rp.submit";

    public static final String API_MTOP_EVENT = "mtop.verifycenter.rp.event";

    public static final String API_MTOP_CLOUD_UPLOAD = "mtop.verifycenter.rp.cloud.upload";

    public static final String API_MTOP_START = "mtop.verifycenter.rp.start";

    /**
     * Prefix string that can be matched with startsWith and stripped by its length of nine
     * characters.
     */
    public static final String BASE64_PREFIX = "base64://";

    /** value-注册 */
    public static final int TYPE_FACE_REGISTER = 1;

    /** value-认证 */
    public static final int TYPE_FACE_AUTH = 2;

    /** 阈值下限，主动活体用 */
    public static final float ACTIVE_ACTION_THRESHOLD = 1.2f;

    /** 阈值下限，非主动活体用 */
    public static final float NOTACTIVE_ACTION_THRESHOLD = 1.4f;


    /** 单次多图次数最大数目 */
    public static final int CODE_COUNT_LIMIT = 5;

    /** value-本地人脸最小质量分 */
    public static final int MIN_QUALITY = 30;

    /**
     * Input key named startNoAffinity.
     */
    public static final String KEY_START_NO_AFFINITY = "startNoAffinity";

    /**
     * Integer threshold, distinct from the float action thresholds above.
     */
    public static final int MINE_THRESHOLD = 1;

    // 前端定义认证成功状态码1
    public static final int AUDIT_PASS = 1;
    // 前端定义认证中状态码0
    public static final int AUDIT_IN_AUDIT = 0;
    // 前端定义认证失败状态码2
    public static final int AUDIT_FAIL = 2;

    /**
     * Continues the audit status series after 0, 1 and 2; the misspelled name is the one callers
     * must use.
     */
    public static final int AUDIT_USEER_CHOOSE_OTHERS = 3;

    /**
     * Negative audit values sit outside the 0 to 3 range of the frontend codes above.
     */
    public static final int AUDIT_NOT = -1;

    public static final int AUDIT_EXCEPTION = -2;

    /** RPSDK回调【0：SUCCESS】 */
    public static final int CODE_MTOP_SUCCESS = 0;
    /** RPSDK回调【2：未知异常】 */
    public static final int CODE_MTOP_UNKNOWN_ERROR = 2;
    /** RPSDK回调【3：用户网络异常重试】 */
    public static final int CODE_MTOP_NETWORK_ERROR = 3;
    /** RPSDK回调【4：用户点击任意键退出】 */
    public static final int CODE_USER_CANCEL = 4;
    /** RPSDK回调【157：用户点击选择其它方式】 */
    public static final int CODE_USER_SELECT_OTHER = 157;
    /** 互联网业务成功码 */
    public static final String MTOP_SUCCESS = "SUCCESS";
}
