/*
 * Typed response holder for the recommended-topic list; its getData override narrows BaseOutDo's
 * accessor to return TopicListResponseData.
 */
package com.alibaba.wireless.v5.pick.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class TopicListResponse extends BaseOutDo {

    private TopicListResponseData data;

    @Override
    public TopicListResponseData getData() {
        return data;
    }

    public void setData(TopicListResponseData data) {
        this.data = data;
    }
}
