// Stand-in for the SLS log-service SDK class Log: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.producer;

import java.util.HashMap;
import java.util.Map;

public class Log {
    private final Map<String, Object> values = new HashMap<>();

    public Object getContent() {
        Object v = values.get("content");
        return v instanceof Object ? (Object) v : null;
    }

    public void putContent(String value, String value2) {
        values.put(value, value2);
    }
}
