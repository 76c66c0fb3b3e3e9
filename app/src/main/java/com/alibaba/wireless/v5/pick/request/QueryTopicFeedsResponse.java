/*
 * Typed response holder for the topic-feeds query; its getData override narrows BaseOutDo's
 * accessor to return QueryTopicFeedsResponseData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryTopicFeedsResponse extends BaseOutDo {

    private QueryTopicFeedsResponseData data;

    @Override
    public QueryTopicFeedsResponseData getData() {
        return data;
    }

    public void setData(QueryTopicFeedsResponseData data) {
        this.data = data;
    }
}
