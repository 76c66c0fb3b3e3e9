/*
 * Declares hooks for a view being attached to and detached from a window.
 */
package com.taobao.taopai.business.image.edit.view.feature;

public interface LifecycleCallback {
    void onAttachedToWindow();

    void onDetachedFromWindow();
}
