// Stand-in for the UT A/B-test SDK class SystemInformation: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.util;

import java.util.HashMap;
import java.util.Map;

public class SystemInformation {
    private static final SystemInformation INSTANCE = new SystemInformation();

    public static SystemInformation getInstance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public Object getUtdid() {
        Object v = values.get("utdid");
        return v instanceof Object ? v : null;
    }
}
