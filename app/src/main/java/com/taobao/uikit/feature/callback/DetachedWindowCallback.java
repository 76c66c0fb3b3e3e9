/*
 * Paired hooks around a view's detach-from-window step.
 */
package com.taobao.uikit.feature.callback;

public interface DetachedWindowCallback {

    public void beforeOnDetachedFromWindow();

    public void afterOnDetachedFromWindow();
}
