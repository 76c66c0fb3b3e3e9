/*
 * Typed response holder for the unread-feed check; its getData override narrows BaseOutDo's
 * accessor to return QueryUnreadFeedResponseData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryUnreadFeedResponse extends BaseOutDo {

    private QueryUnreadFeedResponseData data;

    @Override
    public QueryUnreadFeedResponseData getData() {
        return data;
    }

    public void setData(QueryUnreadFeedResponseData data) {
        this.data = data;
    }
}
