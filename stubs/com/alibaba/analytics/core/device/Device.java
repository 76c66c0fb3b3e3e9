// Stand-in for the UT analytics core class Device: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.device;

import android.app.Application;
import java.util.HashMap;
import java.util.Map;

public class Device {
    private final Map<String, Object> values = new HashMap<>();

    public static Device getDevice(Application application) {
        return null;
    }

    public String getUtdid() {
        Object v = values.get("utdid");
        return v instanceof String ? (String) v : null;
    }
}
