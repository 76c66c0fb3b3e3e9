/*
 * Payload of the sticky-post response: two independent flags and the feed id they refer to.
 */
package com.alibaba.wireless.v5.pick.request;

import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StickyPostFeedResponseData implements IMTOPDataObject {

    /**
     * stickyPost and cancelStickyPost are set separately, so nothing here prevents both from being
     * true or both from being false.
     */
    private boolean stickyPost;
    private boolean cancelStickyPost;
    /**
     * Reads 0 when it is never set.
     */
    private long feedId;

    public boolean isStickyPost() {
        return stickyPost;
    }

    public void setStickyPost(boolean stickyPost) {
        this.stickyPost = stickyPost;
    }

    public boolean isCancelStickyPost() {
        return cancelStickyPost;
    }

    public void setCancelStickyPost(boolean cancelStickyPost) {
        this.cancelStickyPost = cancelStickyPost;
    }

    public long getFeedId() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }
}
