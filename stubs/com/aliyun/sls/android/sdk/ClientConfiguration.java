// Stand-in for the SLS log-service SDK class ClientConfiguration: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.aliyun.sls.android.sdk;

import java.util.HashMap;
import java.util.Map;

public class ClientConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public void setCachable(boolean flag) {
        values.put("cachable", flag);
    }

    public void setConnectionTimeout(int number) {
        values.put("connectionTimeout", number);
    }

    public void setMaxConcurrentRequest(int number) {
        values.put("maxConcurrentRequest", number);
    }

    public void setMaxErrorRetry(int number) {
        values.put("maxErrorRetry", number);
    }

    public void setSocketTimeout(int number) {
        values.put("socketTimeout", number);
    }

    public void setConnectType(Object value) {
        values.put("connectType", value);
    }

    public static enum NetworkPolicy {
        WWAN_OR_WIFI;
    }
}
