/*
 * Payload of the topic-detail response, pairing the topic id with its TopicModel.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.v5.pick.model.TopicModel;
import com.pnf.dex2jar4;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryTopicDetailResponseData implements IMTOPDataObject {

    /**
     * Primitive long, so it reads 0 when it is never set.
     */
    private long topicId;
    /**
     * Stays null until setTopicDetail is called.
     */
    private TopicModel topicDetail;

    public long getTopicId() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public TopicModel getTopicDetail() {
        return topicDetail;
    }

    public void setTopicDetail(TopicModel topicDetail) {
        this.topicDetail = topicDetail;
    }
}
