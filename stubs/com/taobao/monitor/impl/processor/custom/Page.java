// Stand-in for the APM SDK class Page: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.processor.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Page {
    private final Map<String, Object> values = new HashMap<>();

    public Activity getActivity() {
        Object v = values.get("activity");
        return v instanceof Activity ? (Activity) v : null;
    }

    public Context getContext() {
        Object v = values.get("context");
        return v instanceof Context ? (Context) v : null;
    }

    public Object getFragment() {
        Object v = values.get("fragment");
        return v instanceof Object ? v : null;
    }

    public String getFullPageName() {
        Object v = values.get("fullPageName");
        return v instanceof String ? (String) v : null;
    }

    public String getPageName() {
        Object v = values.get("pageName");
        return v instanceof String ? (String) v : null;
    }

    public long getPageOnCreateTime() {
        Object v = values.get("pageOnCreateTime");
        return v instanceof Long ? (Long) v : 0L;
    }

    public Object getPageRootView() {
        Object v = values.get("pageRootView");
        return v instanceof Object ? v : null;
    }

    public Object getPageSession() {
        Object v = values.get("pageSession");
        return v instanceof Object ? v : null;
    }

    public boolean isActivityPage() {
        Object v = values.get("activityPage");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isFragmentPage() {
        Object v = values.get("fragmentPage");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public boolean isNeedPageLoadCalculate() {
        Object v = values.get("needPageLoadCalculate");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void setMasterView(WeakReference<View> weakReference) {
        values.put("masterView", weakReference);
    }

    public void setPageRootView(View view) {
        values.put("pageRootView", view);
    }
}
