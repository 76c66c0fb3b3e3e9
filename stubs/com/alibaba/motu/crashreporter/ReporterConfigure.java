// Stand-in for the motu crash-reporter SDK class ReporterConfigure: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.Map;

public class ReporterConfigure {
    private final Map<String, Object> values = new HashMap<>();
    public boolean closeMainLooperMonitor;
    public boolean enableDeduplication;

    public void setEnableANRMainThreadOnly(boolean flag) {
        values.put("enableANRMainThreadOnly", flag);
    }

    public void setEnableCatchANRException(boolean flag) {
        values.put("enableCatchANRException", flag);
    }

    public void setEnableDumpAllThread(boolean flag) {
        values.put("enableDumpAllThread", flag);
    }

    public void setEnableDumpEventsLog(boolean flag) {
        values.put("enableDumpEventsLog", flag);
    }

    public void setEnableDumpRadioLog(boolean flag) {
        values.put("enableDumpRadioLog", flag);
    }

    public void setEnableDumpSysLog(boolean flag) {
        values.put("enableDumpSysLog", flag);
    }
}
