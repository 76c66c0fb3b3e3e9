/*
 * Typed response holder for the sticky-post write; its getData override narrows BaseOutDo's
 * accessor to return StickyPostFeedResponseData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class StickyPostFeedResponse extends BaseOutDo {

    private StickyPostFeedResponseData data;

    @Override
    public StickyPostFeedResponseData getData() {
        return data;
    }

    public void setData(StickyPostFeedResponseData data) {
        this.data = data;
    }
}
