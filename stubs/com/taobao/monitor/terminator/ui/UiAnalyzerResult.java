// Stand-in for the APM SDK class UiAnalyzerResult: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.ui;

import java.util.HashMap;
import java.util.Map;

public class UiAnalyzerResult {
    private final Map<String, Object> values = new HashMap<>();

    public UiAnalyzerResult(String value, String value2) {
        values.put("value", value);
        values.put("value2", value2);
    }

    public String getDetail() {
        Object v = values.get("detail");
        return v instanceof String ? (String) v : null;
    }

    public String getSummary() {
        Object v = values.get("summary");
        return v instanceof String ? (String) v : null;
    }

    public void setCritical(boolean flag) {
        values.put("critical", flag);
    }
}
