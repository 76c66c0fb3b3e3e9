// Stand-in for the telescope performance SDK class MemoryLeakBean: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.plugins.memleak;

import java.util.HashMap;
import java.util.Map;

public class MemoryLeakBean {
    private final Map<String, Object> values = new HashMap<>();

    public MemoryLeakBean(long number, String value, String value2) {
        values.put("number", number);
        values.put("value", value);
        values.put("value2", value2);
    }
}
