package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.v5.pick.model.TopicModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The topics recommended at the top of the feed page.
 */
public class TopicListResponseData implements IMTOPDataObject {

    private List<TopicModel> topicList;

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicModel> topicList) {
        this.topicList = topicList;
    }
}
