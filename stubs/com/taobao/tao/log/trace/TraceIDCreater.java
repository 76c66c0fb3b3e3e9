// Stand-in for the TLog logging SDK class TraceIDCreater: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.trace;

import java.util.HashMap;
import java.util.Map;

public class TraceIDCreater {
    private static final TraceIDCreater INSTANCE = new TraceIDCreater();

    public static TraceIDCreater getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void setBaseData(String value, long number) {
        values.put("baseData", java.util.Arrays.asList(value, number));
    }

    public void clearBaseData() {
        values.remove("baseData");
    }
}
