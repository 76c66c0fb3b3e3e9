// Stand-in for the SLS log-service SDK class Log (one log entry): only the members that the app calls; it keeps the fields it is given.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void PutContent(String key, String value) { content.put(key, value); }
}
