package com.taobao.monitor.terminator.screenshot;

/**
 * Polled flag for whether a screenshot happened since the last reset.
 */
public interface ScreenshotObserver {

    boolean hasNewScreenshotStatus();

    void resetScreenshotStatus();

}
