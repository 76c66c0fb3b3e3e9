// Stand-in for the APM SDK class IPage: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.procedure;

import android.view.View;
import java.util.HashMap;
import java.util.Map;

public class IPage {
    private final Map<String, Object> values = new HashMap<>();

    public Object getPageDataSetter() {
        Object v = values.get("pageDataSetter");
        return v instanceof Object ? (Object) v : null;
    }

    public Object getPageLifecycleCallback() {
        Object v = values.get("pageLifecycleCallback");
        return v instanceof Object ? (Object) v : null;
    }

    public void setFspBackCalculator(View view, IFspBackCalculator iFspBackCalculator) {
        values.put("fspBackCalculator", java.util.Arrays.asList(view, iFspBackCalculator));
    }

    public static class IFspBackCalculator {
    }
}
