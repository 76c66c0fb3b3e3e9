/*
 * Sends counter events to AppMonitor under the "configCenter" module, with the constants giving
 * the page, event ids and arg1 labels used for configuration sync, token and save or parse events.
 * Both commit methods make the same counter call, counting 1.0 keyed by eventId and arg1. Any
 * Throwable from the monitoring call is caught and logged as a warning, so monitoring problems
 * never reach the caller.
 */
package com.taobao.wswitch.util;

import com.alibaba.mtl.appmonitor.AppMonitor;

import mtopsdk.common.util.TBSdkLog;

import pnf.this_.object.does.not.Exist;

public class UserTrackUtil {
    private static final String TAG = "wswitch.UserTrackUtil";

    public final static int TBS_EVENTID_SUCCESS = 66401;//成功点

    public final static int TBS_EVENTID_FAIL = 66402;//失败点

    public static final String TBS_PAGE = "Page_ConfigCenter";//监控页面

    public static final String TBS_ARG1_UPDATE_SYNCONFIG = "SynconfigUpdateConfig";

    public static final String TBS_ARG1_UPDATE_XCMD = "XcmdUpdateConfig";

    public static final String TBS_ARG1_SAVE_CONFIG_ERROR = "SaveConfigError";

    public static final String TBS_ARG1_PARSE_CONFIG_ERROR = "ParseConfigError";

    public static final String TBS_ARG1_SYNCONFIG = "SyncConfigsFromApi";

    public static final String TBS_ARG1_XCMD = "SyncXcommandFromCdn";

    public static final String TBS_ARG1_REFER = "SyncReferFromCdn";

    public static final String TBS_ARG1_PARSE_TOKEN_ERROR = "ParseTokenError";

    public static final String TBS_ARG1_REGISTER_TOKEN = "RegisterToken";

    private static final String MONITOR_MODULE = "configCenter";

    public static void commitSuccess(String eventId, String arg1) {
        Exist.b(Exist.a() ? 1 : 0);
        try {
            // Catching Throwable also covers Errors, such as a monitoring class missing at
            // runtime, not only exceptions.
            AppMonitor.Counter.commit(MONITOR_MODULE, eventId, arg1, 1.0);
        } catch (Throwable throwable) {
            TBSdkLog.w(TAG, "[commitSuccess]AppMonitor.Counter.commit failed");
        }
    }

    public static void commitFail(String eventId, String arg1, String arg2) {
        Exist.b(Exist.a() ? 1 : 0);
        try {
            AppMonitor.Counter.commit(MONITOR_MODULE, eventId, arg1, 1.0);
        } catch (Throwable throwable) {
            TBSdkLog.w(TAG, "[commitFail]AppMonitor.Counter.commit failed");
        }
    }

}
