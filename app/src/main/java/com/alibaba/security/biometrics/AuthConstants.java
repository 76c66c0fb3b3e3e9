/*
 * Shared constants for the biometrics layer: string keys that label entries in the data exchanged
 * with the detection algorithm (camera frame, its size and rotation, results, timing, error
 * codes), plus integer action codes and integer error codes. Each key's string value is separate
 * from its constant name, so callers should use the constant rather than the literal.
 */
package com.alibaba.security.biometrics;

public interface AuthConstants {

    /**
     * Algorithm name
     */
    String KEY_ALGORITHM = "K_ALG";

    /**
     * Algorithm model
     */
    String KEY_ALG_MODEL = "K_ALG_MODEL";

    String KEY_PROCESSOR_NAME = "K_PROCESSOR_NAME";

    /**
     * Run algorithm action: ACTION_LIVENESSDETECT
     */
    String KEY_ACTION = "K_ACTION";

    /**
     * 运行算法的结果: result
     */
    String KEY_RESULT = "K_RESULT";

    /**
     * 算法处理时间: processtime
     */
    String KEY_PROCESS_TIME = "K_PROCESS_TIME";

    /**
     * 人脸框位置: facePosition
     */
    String KEY_FACEPOSITION = "K_FACEPOSITION";

    /**
     * 加速度感应器: DATA_ACCELEROMETOR
     */
    String KEY_DATA_ACCELEROMETOR = "K_DATA_ACCELEROMETOR";

    /**
     * 错误码: errorCode
     */
    String KEY_ERRORCODE = "K_ERRORCODE";

    /**
     * 返回具体的结果数据: resultData
     */
    String KEY_RESULT_DATA = "K_RESULT_DATA";

    /**
     * 重试次数：retry times
     */
    String KEY_RESULT_RETRYTIMES = "K_RESULT_RETRYTIMES";

    /**
     * Key for the face recognition result; its score is stored separately under the next key.
     */
    String KEY_FACE_RECOGNIZE_RESULT = "K_FACE_R_RESULT";

    String KEY_FACE_RECOGNIZE_RESULT_SCORE = "K_FACE_R_RESULT_SCORE";

    /**
     * 摄像头数据:  [YUV,格式NV21]
     */
    String KEY_IMG_DATA = "K_IMG_DATA";

    /**
     * 摄像头图片数据的宽
     */
    String KEY_IMG_WIDTH = "K_IMG_WIDTH";

    /**
     * 摄像头图片数据的高
     */
    String KEY_IMG_HEIGHT = "K_IMG_HEIGHT";

    /**
     * 摄像头图片旋转角度
     */
    String KEY_IMG_ROTATION = "K_IMG_ROTATION";

    /**
     * Values for the entry under KEY_ACTION. Both these and the error codes below start at 1, so
     * an integer alone cannot show which set it belongs to.
     */
    int ACTION_FACEDETECT = 1;
    int ACTION_LIVENESSDETECT = 2;

    /**
     * 设备没有权限使用摄像头
     */
    int ERROR_INSPECT_NO_PERMISSION_OF_CAMERA = 1;

    /**
     * 未获取到前置摄像头
     */
    int ERROR_INSPECT_NO_FRONT_CAMERA = 2;

    /**
     * 未获取到合适的预览尺寸
     */
    int ERROR_INSPECT_NO_SUITABLE_RATIO = 3;

    /**
     * CPU不支持
     */
    int ERROR_INSPECT_UNSURPPORT_CPU = 4;

    /**
     * android系统版本太高
     */
    int ERROR_ANDROID_VERSION_HIGH = 5;

    /**
     * android系统版本太低
     */
    int ERROR_ANDROID_VERSION_LOW = 6;

    /**
     * 跳转到密码界面
     */
    int ERROR_GO_PASSWORD_PAGE = 7;

    /**
     * MessageType 底层算法通知调用层的消息类型
     */
    String KEY_MSG_TYPE = "K_MSG_TYPE";

    String KEY_FACEDETECT_ONLY = "K_FACEDETECT_ONLY";

    /**
     * This value repeats the constant's name instead of using the shorter "K_" form of the other
     * keys.
     */
    String KEY_FACE_PARAMS = "KEY_FACE_PARAMS";
}
