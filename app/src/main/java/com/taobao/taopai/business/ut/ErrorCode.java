/*
 * Defines shared string error codes, used by name as constants.
 */
package com.taobao.taopai.business.ut;

/**
 * Fields in an annotation type are implicitly public static final, so each code is a compile-time
 * constant read as ErrorCode.NAME.
 */
public @interface ErrorCode {

    String ERROR_INVALID_RESULT_VIDEO_POSTER = "INVALID_RESULT_VIDEO_POSTER";

    String ERROR_MEDIA_STORE_INSERT_NULL_RESULT = "MEDIA_STORE_INSERT_NULL_RESULT";

    String ERROR_CORRUPTED_MEDIA_FILE = "ERROR_CORRUPTED_MEDIA_FILE";

    String ERROR_INVALID_RESULT_VIDEO = "INVALID_RESULT_VIDEO";

    String ERROR_INVALID_RESULT_IMAGE = "INVALID_RESULT_IMAGE";

    String ERROR_MISSING_SESSION_ID = "MISSING_SESSION_ID";

    String ERROR_DLC_NOT_READY = "DLC_NOT_READY";

    String ERROR_DETAIL_GEN = "ERROR_DETAIL_GEN";

}
