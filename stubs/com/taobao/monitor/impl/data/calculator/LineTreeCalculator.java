// Stand-in for the APM SDK class LineTreeCalculator: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data.calculator;

import android.view.View;
import android.view.ViewGroup;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineTreeCalculator {
    private final Map<String, Object> values = new HashMap<>();

    public LineTreeCalculator(Object value) {
        values.put("value", value);
    }

    public float calculate(ViewGroup viewGroup, List<ViewInfo> list, View view) {
        return 0f;
    }
}
