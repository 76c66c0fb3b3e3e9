/*
 * Paired hooks around onLayout, given the changed flag and the new left, top, right and bottom
 * edges.
 */
package com.taobao.uikit.feature.callback;

/**
 * Layout callback
 */
public interface LayoutCallback {

    public void beforeOnLayout(boolean changed, int left, int top, int right,
            int bottom);

    public void afterOnLayout(boolean changed, int left, int top, int right,
            int bottom);
}
