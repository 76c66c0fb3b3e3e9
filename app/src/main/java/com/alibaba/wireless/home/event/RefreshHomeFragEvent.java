package com.alibaba.wireless.home.event;

/**
 * 只刷新首页frag内球首页资源
 */
public class RefreshHomeFragEvent {
    // The page type (for example "NEW_B_PAGE") that the poster chose; null when none was given.
    private String pageType;

    public RefreshHomeFragEvent() {
    }

    public RefreshHomeFragEvent(String pageType) {
        this.pageType = pageType;
    }

    public String getPageType() {
        return pageType;
    }
}
