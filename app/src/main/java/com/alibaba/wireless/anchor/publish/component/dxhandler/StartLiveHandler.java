package com.alibaba.wireless.anchor.publish.component.dxhandler;

/**
 * The publish page's start-live event and the live item it carries.
 */
public class StartLiveHandler {

    /**
     * One live of the publish page's list, as its DX event hands it (read from JSON).
     */
    public static class LiveItem {
        public String streamerUserId;
    }
}
