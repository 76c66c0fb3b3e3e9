// Stand-in for the SLS log-service SDK class StsTokenCredentialProvider: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk.core.auth;

import java.util.HashMap;
import java.util.Map;

public class StsTokenCredentialProvider {
    private final Map<String, Object> values = new HashMap<>();

    public StsTokenCredentialProvider(String value, String value2, String value3) {
        values.put("value", value);
        values.put("value2", value2);
        values.put("value3", value3);
    }
}
