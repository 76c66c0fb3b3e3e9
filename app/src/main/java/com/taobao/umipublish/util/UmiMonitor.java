/*
 * Reports failures to AppMonitor as fail alarms under the umi_publish module, with one monitor
 * point each for render, upload and publish. Callers pass an error code and a message. The 2xxx
 * codes here belong to upload and the 3xxx codes to publish.
 */
package com.taobao.umipublish.util;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * desc: 监控常量   error code 自定义
 *
 */
public class UmiMonitor {

    public static final String MONITOR_MODULE = "umi_publish";

    public static final String MONITOR_POINT_PUBLISH = "publish";
    public static final String MONITOR_POINT_RENDER = "render";
    public static final String MONITOR_POINT_UPLOAD = "upload";

    public static final String UPLOAD_MONITOR_ERROR_CODE_AUS_ERROR = "2001";
    public static final String UPLOAD_MONITOR_ERROR_CODE_FILE_ERROR = "2002";
    public static final String PUBLISH_MONITOR_ERROR_CODE_RULE_CHECK_ERROR = "3001";
    public static final String PUBLISH_MONITOR_ERROR_CODE_API_ERROR = "3002";
    public static final String PUBLISH_MONITOR_ERROR_CODE_BIZ_ERROR = "3003";

    /**
     * The three methods differ only in monitor point, and code and message are passed through
     * unchanged.
     */
    public static void monitorRenderError(String errorCode,String errorMsg) {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE,
                MONITOR_POINT_RENDER,
                errorCode, errorMsg);
    }

    public static void monitorUploadError(String errorCode,String errorMsg) {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE, MONITOR_POINT_UPLOAD, errorCode, errorMsg);
    }

    public static void monitorPublishError(String errorCode,String errorMsg) {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE,
                MONITOR_POINT_PUBLISH,
                errorCode, errorMsg);
    }
}
