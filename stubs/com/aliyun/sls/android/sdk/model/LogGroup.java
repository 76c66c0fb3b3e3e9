// Stand-in for the SLS log-service SDK class LogGroup: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogGroup {
    private final Map<String, Object> values = new HashMap<>();
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String value, Object value2) {
        values.put("value", value);
        values.put("value2", value2);
    }

    public void PutLog(Log log) { logs.add(log); }
}
