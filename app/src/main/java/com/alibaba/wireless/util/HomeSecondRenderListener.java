/*
 * Callback interface whose single method, onHomeSecondRender, takes no arguments and returns
 * nothing.
 */
package com.alibaba.wireless.util;

public interface HomeSecondRenderListener {
    void onHomeSecondRender();
}
