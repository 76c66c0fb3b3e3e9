// Stand-in for the EFS reporting SDK class c: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.core.b;

import java.util.HashMap;
import java.util.Map;

public class c {
    private final Map<String, Object> values = new HashMap<>();

    public c(Object value) {
        values.put("value", value);
    }
}
