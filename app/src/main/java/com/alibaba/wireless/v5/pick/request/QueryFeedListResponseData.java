package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.v5.pick.model.FeedModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the received feeds: the feeds of the page, its index and size, and the ids of all
 * the feeds, from which the later pages are asked.
 */
public class QueryFeedListResponseData implements IMTOPDataObject {

    private List<FeedModel> feedList;
    private List<Long> idList;
    private int pageIndex;
    private int itemCount;

    public List<FeedModel> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<FeedModel> feedList) {
        this.feedList = feedList;
    }

    public List<Long> getIdList() {
        return idList;
    }

    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
