package com.alibaba.wireless.privatedomain.track;

import android.text.TextUtils;

/**
 * Where the private domain's screens hand their real-time logs.
 */
public class RealtimeReportRepository {

    /** Reports the logs, a JSON list of log objects; empty input is dropped. */
    public static void report(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        RealtimeReport.getInstance().report(json);
    }
}
