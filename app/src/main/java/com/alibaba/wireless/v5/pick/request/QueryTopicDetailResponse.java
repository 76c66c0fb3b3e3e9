/*
 * Typed response holder for the topic-detail query; its getData override narrows BaseOutDo's
 * accessor to return QueryTopicDetailResponseData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryTopicDetailResponse extends BaseOutDo {

    private QueryTopicDetailResponseData data;

    @Override
    public QueryTopicDetailResponseData getData() {
        return data;
    }

    public void setData(QueryTopicDetailResponseData data) {
        this.data = data;
    }
}
