/*
 * Carries a default and a slide-up background URL, both fixed by the constructor, together with a
 * dark-status-bar flag.
 */
package com.alibaba.wireless.workbench.event;

public class WorkbenchBgWithSizeEvent {
    private String defaultBottomBackgroundUrl;
    private String slideUpBottomBackgroundUrl;
    /**
     * No constructor or setter changes this field, so isDarkStatusBar always returns true.
     */
    private boolean isDarkStatusBar = true;

    public WorkbenchBgWithSizeEvent(String defaultBottomBackgroundUrl, String slideUpBottomBackgroundUrl) {
        this.defaultBottomBackgroundUrl = defaultBottomBackgroundUrl;
        this.slideUpBottomBackgroundUrl = slideUpBottomBackgroundUrl;
    }

    public String getDefaultBottomBackgroundUrl() {
        return defaultBottomBackgroundUrl;
    }

    public String getSlideUpBottomBackgroundUrl() {
        return slideUpBottomBackgroundUrl;
    }

    public boolean isDarkStatusBar() {
        return isDarkStatusBar;
    }

}
