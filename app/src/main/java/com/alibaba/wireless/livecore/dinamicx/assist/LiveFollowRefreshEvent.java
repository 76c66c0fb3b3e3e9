package com.alibaba.wireless.livecore.dinamicx.assist;

/**
 * Posted on the default EventBus when the follow page is switched; the follow list reloads the
 * page at pageUrl.
 */
public class LiveFollowRefreshEvent {
    public final String pageUrl;

    public LiveFollowRefreshEvent(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
