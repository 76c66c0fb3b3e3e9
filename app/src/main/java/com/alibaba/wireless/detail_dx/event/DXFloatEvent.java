/*
 * Immutable holder that pairs a view with a business key and a context key, all set at
 * construction and read only through getters.
 */
package com.alibaba.wireless.detail_dx.event;

import android.view.View;

/**
 * 浮层事件
 *
 */
public class DXFloatEvent {
    private final String businessKey;
    private final String contextKey;
    private final View view;

    /**
     * The view sits between the two strings and the context key comes last, so callers must not
     * swap the string arguments.
     */
    public DXFloatEvent(String businessKey, View view, String contextKey) {
        this.businessKey = businessKey;
        this.contextKey = contextKey;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public String getContextKey() {
        return contextKey;
    }
}
