// Stand-in for the SLS log-service SDK class PostLogRequest: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk.request;

import com.aliyun.sls.android.sdk.model.LogGroup;
import java.util.HashMap;
import java.util.Map;

public class PostLogRequest {
    private final Map<String, Object> values = new HashMap<>();

    public PostLogRequest(String value, String value2, LogGroup logGroup) {
        values.put("value", value);
        values.put("value2", value2);
        values.put("logGroup", logGroup);
    }
}
