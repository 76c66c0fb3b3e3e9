/*
 * Paired hooks around a view's attach-to-window step.
 */
package com.taobao.uikit.feature.callback;

public interface AttachedWindowCallback {


    public void beforeOnAttachedToWindow();

    public void afterOnAttachedToWindow();
}
