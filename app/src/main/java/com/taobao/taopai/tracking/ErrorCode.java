/*
 * Groups known error-code strings as constants inside an annotation type, where each field is
 * implicitly public static final, so callers use them without any instance.
 */
package com.taobao.taopai.tracking;

/**
 * constant 已知错误码
 */
public @interface ErrorCode {

    /**
     * Unlike the other constants, this value keeps the ERROR_ prefix.
     */
    String ERROR_DETAIL_GEN = "ERROR_DETAIL_GEN";
    /**
     * session close that is caused by camera2 api
     */
    String ERROR_CAMERA2_SESSION_CLOSE = "CAMERA2_SESSION_CLOSE";
    String ERROR_CAMERA2_DEVICE = "CAMERA2_DEVICE";
    String ERROR_CAMERA2_DEVICE_DISCONNECT = "CAMERA2_DEVICE_DISCONNECT";
    String ERROR_NULL_TEXTURE = "NULL_TEXTURE";
    String ERROR_DIR_NOT_CREATED = "DIR_NOT_CREATED";
    String ERROR_UNSPECIFIED_SESSION_USAGE = "UNSPECIFIED_SESSION_USAGE";
}
