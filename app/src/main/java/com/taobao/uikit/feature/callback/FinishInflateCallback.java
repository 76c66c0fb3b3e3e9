/*
 * Paired hooks around the end of a view's inflation from layout XML.
 */
package com.taobao.uikit.feature.callback;

public interface FinishInflateCallback {
    public void beforeFinishInflate();

    public void afterFinishInflate();
}
