// Stand-in for the stable-probe monitor SDK class TBMsgInitializer: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.init;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TBMsgInitializer {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static Object getUtdid() {
        Object v = STATIC_VALUES.get("utdid");
        return v instanceof Object ? v : null;
    }
}
