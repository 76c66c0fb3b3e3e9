package com.alibaba.wireless.sreenshot;

/**
 *Screenshot callback
 */
public interface ScreenshotChangeCallback {
    /**
     * Screenshot callback
     * @param uri screenshot uri
     */
    public void screenshotCallback(String uri);
}
