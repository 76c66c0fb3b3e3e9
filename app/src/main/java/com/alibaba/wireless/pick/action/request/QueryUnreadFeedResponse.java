package com.alibaba.wireless.pick.action.request;

import com.alibaba.wireless.v5.pick.request.QueryUnreadFeedResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryUnreadFeedResponse extends BaseOutDo {
    private QueryUnreadFeedResponseData data;

    /**
     * Typed override of getData. It returns null until setData is called.
     */
    @Override
    public QueryUnreadFeedResponseData getData() {
        return data;
    }

    public void setData(QueryUnreadFeedResponseData data) {
        this.data = data;
    }
}
