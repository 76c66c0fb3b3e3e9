package com.alibaba.wireless.video.util;

import com.taobao.tao.log.TLog;

/**
 * The video player's log lines (DWTLogAdapter): each level written to TLog under the caller's tag.
 */
public class TBDWLogUtils {

    public static void tlogE(String tag, String message) {
        TLog.loge(tag, message);
    }

    public static void tlogI(String tag, String message) {
        TLog.logi(tag, message);
    }

    public static void tlogD(String tag, String message) {
        TLog.logd(tag, message);
    }

    public static void tlogW(String tag, String message) {
        TLog.logw(tag, message);
    }
}
