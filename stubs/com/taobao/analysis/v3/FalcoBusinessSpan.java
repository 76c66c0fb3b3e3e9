// Stand-in for the Falco full-link tracing SDK class FalcoBusinessSpan: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.analysis.v3;

import java.util.HashMap;
import java.util.Map;

public class FalcoBusinessSpan {
    private final Map<String, Object> values = new HashMap<>();

    public long finishTime() {
        return 0L;
    }

    public void setTag(String value, String value2) {
        values.put("tag", java.util.Arrays.asList(value, value2));
    }

    public void setTag(String value, boolean flag) {
        values.put("tag", java.util.Arrays.asList(value, flag));
    }

    public long startTime() {
        return 0L;
    }

    public void finish() {
    }
}
