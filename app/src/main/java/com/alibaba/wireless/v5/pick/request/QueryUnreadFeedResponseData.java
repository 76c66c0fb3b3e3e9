/*
 * Payload of the unread-feed check, holding a single boolean that reads false until
 * setHasUnreadFeeds assigns it.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryUnreadFeedResponseData implements IMTOPDataObject {

    private boolean hasUnreadFeeds;

    public boolean isHasUnreadFeeds() {
        return hasUnreadFeeds;
    }

    public void setHasUnreadFeeds(boolean hasUnreadFeeds) {
        this.hasUnreadFeeds = hasUnreadFeeds;
    }
}
