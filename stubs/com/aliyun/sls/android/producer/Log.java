// Stand-in for the SLS log-service SDK class Log: one log record, its fields by name.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        if (key != null) {
            content.put(key, value);
        }
    }

    public Map<String, String> getContent() {
        return content;
    }
}
