/*
 * Serves the main feed screen from two MTOP calls: a feed query that returns the full list of feed
 * ids with one page of feeds, and a topic query that fills the header. The id list is kept so
 * getPageIdList can slice ids for each later page. hasMore compares the loaded count in
 * feedModelSize, which callers update through setFeedModelSize after page 1, against that id
 * count. mergePage appends new pages to the accumulated response and records where they start, and
 * attentionFeed edits follow flags in that cached response.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.v5.pick.PickTopItemDecoration;
import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.model.PickFeedTop;
import com.alibaba.wireless.v5.pick.model.PickFeedUiModel;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.request.QueryFeedListResponseData;
import com.alibaba.wireless.v5.pick.request.TopicListResponseData;

import java.util.ArrayList;
import java.util.List;

public class FeedMainDomainModel extends MultiApiModelSupport implements PickAPIConst {
    public PickFeedUiModel pickFeedUiModel = new PickFeedUiModel();
    /**
     * Kept from the latest response that carried ids; a response without ids leaves the previous
     * list in place.
     */
    private List<Long> idList;
    /**
     * Feed count held before the latest merged page, passed to build as the start offset.
     */
    private int offserPos;
    private int feedType;
    /**
     * 已加载的条目数，用于判断是否还有更多
     */
    private int feedModelSize;

    /**
     * feedType is fixed at construction and applied to the list on every feed response.
     */
    public FeedMainDomainModel(int feedType, MtopApi... mtopApis) {
        super(mtopApis);
        this.feedType = feedType;
        updateUiModel();
    }

    private void updateUiModel() {
        pickFeedUiModel.headerData = new PickFeedTop();
    }

    @Override
    public Object transferData(Object o, String key) {
        if (key.equals("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds")) {
            QueryFeedListResponseData queryFeedListResponseData = (QueryFeedListResponseData) o;
            if (queryFeedListResponseData.getIdList() != null) {
                idList = queryFeedListResponseData.getIdList();
            }
            pickFeedUiModel.pickFeedList.setFeedListType(feedType);
            pickFeedUiModel.pickFeedList.build(queryFeedListResponseData.getFeedList(), queryFeedListResponseData.getPageIndex(), queryFeedListResponseData.getItemCount(), offserPos);
            // Only page 1 sets the loaded count itself, as 1 × itemCount, e.g. 10 for a first page
            // of 10; later counts must come through setFeedModelSize.
            if (queryFeedListResponseData.getPageIndex() == 1) {
                feedModelSize = queryFeedListResponseData.getPageIndex() * queryFeedListResponseData.getItemCount();
            }
        } else if (key.equals("mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage")) {
            // The topic header gets a new PickTopItemDecoration on each topic response before
            // being built from it.
            TopicListResponseData topicListResponseData = (TopicListResponseData) o;
            ((PickFeedTop) pickFeedUiModel.headerData).itemDecoration = new PickTopItemDecoration(10, 0, 0);
            ((PickFeedTop) pickFeedUiModel.headerData).build(topicListResponseData);
        }
        return pickFeedUiModel;
    }

    @Override
    public void mergePage(Object o1, Object o2) {
        if (o1 instanceof QueryFeedListResponseData && o2 instanceof QueryFeedListResponseData) {
            QueryFeedListResponseData responseData = (QueryFeedListResponseData) o1;
            QueryFeedListResponseData _new = (QueryFeedListResponseData) o2;
            // A non-empty new page moves the offset to the old size and copies its page index onto
            // the accumulated response; an empty page changes nothing.
            if (responseData.getFeedList() != null && _new.getFeedList() != null && _new.getFeedList().size() > 0) {
                offserPos = responseData.getFeedList().size();
                responseData.setPageIndex(_new.getPageIndex());
                responseData.getFeedList().addAll(_new.getFeedList());
            }
        }
    }

    /**
     * For example, 25 ids with 20 loaded gives true; without an id list the result is false.
     */
    public boolean hasMore() {
        return idList != null && feedModelSize < idList.size();
    }

    public boolean hasData() {
        return feedModelSize > 0;
    }

    public void setFeedModelSize(int count) {
        feedModelSize = count;
    }

    /**
     * pageNum is 1-based and the last slice stops at the id count: with 25 ids and size 10, page 1
     * gives indices 0 to 9 and page 3 gives 20 to 24. A null or empty id list gives an empty
     * result.
     */
    public List<Long> getPageIdList(int pageNum, int FEED_PAGE_ITEM_SIZE) {
        List<Long> selectIdList = new ArrayList<>();
        if (idList != null && idList.size() > 0) {
            if (idList.size() >= pageNum * FEED_PAGE_ITEM_SIZE) {
                selectIdList.addAll(idList.subList((pageNum - 1) * FEED_PAGE_ITEM_SIZE, pageNum * FEED_PAGE_ITEM_SIZE));
            } else {
                selectIdList.addAll(idList.subList((pageNum - 1) * FEED_PAGE_ITEM_SIZE, idList.size()));
            }
        }
        return selectIdList;
    }

    /**
     * Sets the follow flag on every cached feed from the same sender login id, so all of that
     * sender's posts change together.
     */
    public void attentionFeed(FeedModel feedModel, boolean isFollow) {
        Object object = dataMap.get("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds");
        if (object != null) {
            if (object instanceof QueryFeedListResponseData) {
                QueryFeedListResponseData responseData = (QueryFeedListResponseData) object;
                for (FeedModel feedModelItem : responseData.getFeedList()) {
                    if (feedModelItem.getSenderLoginId().equals(feedModel.getSenderLoginId())) {
                        feedModelItem.setIsFollow(isFollow);
                    }
                }

            }
        }
    }
}
