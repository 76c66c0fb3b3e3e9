// Stand-in for the telescope performance SDK class MainThreadBlockReportBean2: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.plugins.mainthreadblock;

import java.util.HashMap;
import java.util.Map;

public class MainThreadBlockReportBean2 {
    private final Map<String, Object> values = new HashMap<>();

    public MainThreadBlockReportBean2(long number, String value, String value2) {
        values.put("number", number);
        values.put("value", value);
        values.put("value2", value2);
    }

    public void setThrowable(Throwable throwable) {
        values.put("throwable", throwable);
    }
}
