// Stand-in for the APM SDK class ApmImpl: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common.impl;

import com.taobao.application.common.Apm.OnPageListener;
import java.util.HashMap;
import java.util.Map;

public class ApmImpl {
    private static final ApmImpl INSTANCE = new ApmImpl();

    public static ApmImpl instance() {
        return INSTANCE;
    }

    private final Map<String, Object> values = new HashMap<>();

    public void addPageListener(OnPageListener onPageListener) {
        values.put("pageListener", onPageListener);
    }
}
