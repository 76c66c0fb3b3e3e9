/*
 * Reports Highway errors to AppMonitor as failed alarms under the highwayError point. Calls with
 * an empty bizCode are dropped, and an empty message is replaced with "unknown".
 */
package app.monitor6;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Highway监控上报
 *
 */
public final class HighwayAlarm {

    public static volatile boolean reportEnabled;

    /** 上报Highway报错 */
    public static void reportHighwayError(String bizCode, String msg) {
        // 没值时过滤上报
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }
        AppMonitor.Alarm.commitFail(/* module */"Highway", /* monitorPoint */"highwayError", bizCode,
                // msg 为空时用 unknown 代替
                TextUtils.isEmpty(msg) ? "unknown" : msg);
    }

}
