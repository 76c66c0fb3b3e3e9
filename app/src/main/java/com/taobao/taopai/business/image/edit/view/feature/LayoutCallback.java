/*
 * Declares paired hooks that receive onLayout's changed flag and bounds, before and after layout.
 */
package com.taobao.taopai.business.image.edit.view.feature;

public interface LayoutCallback {
    void beforeOnLayout(boolean changed, int left, int top, int right, int bottom);

    void afterOnLayout(boolean changed, int left, int top, int right, int bottom);
}
