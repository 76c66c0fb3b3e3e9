/*
 * Paired hooks around a view's performLongClick step.
 */
package com.taobao.uikit.feature.callback;

public interface ImageSaveCallback {
    public void beforePerformLongClick();

    public void afterPerformLongClick();
}
