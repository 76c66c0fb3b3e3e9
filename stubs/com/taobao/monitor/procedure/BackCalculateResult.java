// Stand-in for the APM SDK class BackCalculateResult: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import java.util.HashMap;
import java.util.Map;

public class BackCalculateResult {
    private final Map<String, Object> values = new HashMap<>();

    public BackCalculateResult(long number, float number2) {
        values.put("number", number);
        values.put("number2", number2);
    }
}
