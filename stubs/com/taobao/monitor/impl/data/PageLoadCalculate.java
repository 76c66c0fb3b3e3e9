// Stand-in for the APM SDK class PageLoadCalculate: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data;

import android.view.View;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import java.util.HashMap;
import java.util.Map;

public class PageLoadCalculate implements IExecutor {
    private final Map<String, Object> values = new HashMap<>();

    public PageLoadCalculate(View view, String value, PageVisibleAlgorithm pageVisibleAlgorithm) {
        values.put("view", view);
        values.put("value", value);
        values.put("pageVisibleAlgorithm", pageVisibleAlgorithm);
    }

    public void setLifecycle(Object value) {
        values.put("lifecycle", value);
    }

    // Page-load calculation is not done here: there is no view sampling, so nothing is measured.
    @Override
    public void execute() {
    }

    @Override
    public void stop() {
    }

    public interface IPageLoadPercent {
    }
}
