/*
 * Declares one callback, onBackPressed, which returns a boolean result.
 */
package com.alibaba.wireless.v5.home;

public interface PressListener {

    public boolean onBackPressed();
}
