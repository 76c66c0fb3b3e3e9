package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.v5.pick.model.FeedModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One page of the feeds of a topic: the feeds, the page index and size, and whether more pages
 * follow.
 */
public class QueryTopicFeedsResponseData implements IMTOPDataObject {

    private List<FeedModel> feedList;
    private int pageIndex;
    private int itemCount;
    private boolean hasMore;

    public List<FeedModel> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<FeedModel> feedList) {
        this.feedList = feedList;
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

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
