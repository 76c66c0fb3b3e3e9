// Stand-in for the APM SDK class DeviceMetricsReporter: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import java.util.HashMap;
import java.util.Map;

public class DeviceMetricsReporter {
    public static final DeviceMetricsReporter INSTANCE = new DeviceMetricsReporter();
    private final Map<String, Object> values = new HashMap<>();

    public void setFlag(String value, boolean flag) {
        values.put("flag", java.util.Arrays.asList(value, flag));
    }
}
