/*
 * Declares one callback, invoked on back press, that returns a boolean result.
 */
package com.alibaba.wireless.launch.home;

public interface PressListener {
    boolean onBackPressed();
}
