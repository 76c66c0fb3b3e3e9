/*
 * Holds the broadcast action strings and intent extra keys used to report a finished recording,
 * with its cover and video paths, or a failure with its error code.
 */
package com.taobao.taorecorder.util;

public class ActionUtil {
    public static final String ACTION_TAORECORDER_SUCCESS = "com.taobao.taorecorder.action.success_action";
    public static final String EXTRA_COVER_PATH = "coverPath";
    public static final String EXTRA_VIDEO_PATH = "videoPath";

    public static final String ACTION_TAORECORDER_ERROR = "com.taobao.taorecorder.action.error_action";
    public static final String EXTRA_ERRORCODE= "errorCode";
}
