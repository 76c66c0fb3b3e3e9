// Stand-in for the AppMonitor statistics SDK class IRequestAuth: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.sign;

import java.util.HashMap;
import java.util.Map;

public class IRequestAuth {
    private final Map<String, Object> values = new HashMap<>();

    public String getSign(String value) {
        Object v = values.get(value);
        return v instanceof String ? (String) v : null;
    }
}
