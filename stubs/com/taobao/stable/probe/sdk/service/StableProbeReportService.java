// Stand-in for the stable-probe monitor SDK class StableProbeReportService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.service;

import android.util.Log;

public class StableProbeReportService {
    public void onTriggerReport(Object value) {
        Log.d("StableProbeReportService", "onTriggerReport: " + String.valueOf(value));
    }
}
