// Stand-in for the EFS reporting SDK class ILogProtocol: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.protocol;

import java.util.HashMap;
import java.util.Map;

public class ILogProtocol {
    private final Map<String, Object> values = new HashMap<>();

    public String getLogType() {
        Object v = values.get("logType");
        return v instanceof String ? (String) v : null;
    }
}
