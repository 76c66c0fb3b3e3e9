/*
 * Builds a user's feed page from one MTOP request. transferData fills header data and a feed list
 * in pickFeedUiModel, mergePage appends later pages to the accumulated response and advances the
 * page id and offset, and refresh resets both. A feed passed to updateCache before the first
 * response waits in mCache and is placed at the top when the profile is the user's own. After the
 * first response it is inserted straight into the cached response and the list is rebuilt, and
 * delFeedModel removes entries from that same cached response.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.model.PickFeedSelfUiModel;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.request.PickFeedSelfResponseData;

import java.util.ArrayList;
import java.util.List;

public class FeedHomeDomainModel extends MtopModelSupport implements PickAPIConst {
    public PickFeedSelfUiModel pickFeedUiModel = new PickFeedSelfUiModel();
    /**
     * 1-based page number passed to build; mergePage advances it only when the request carries a
     * timestamp parameter, and refresh puts it back to 1.
     */
    private int mPageId = 1;
    private boolean mHasMore;
    private long mTimeStamp;
    /**
     * A feed waiting for a response of the user's own profile; transferData inserts it at most
     * once and then clears it.
     */
    private FeedModel mCache;
    /**
     * Feed count held before the latest merged page, passed to build as the start of the new rows.
     */
    private int offserPos;
    /**
     * False until transferData first runs; this decides whether updateCache buffers the feed or
     * inserts it directly.
     */
    private boolean mCalled = false;
    /**
     * Starts at 0 and becomes 2 on the own profile or when updateCache inserts a feed; nothing
     * here sets it back.
     */
    private int feedType;

    public FeedHomeDomainModel(MtopApi mtopApi) {
        super(mtopApi);
        updateUiModel();
    }

    private void updateUiModel() {
        pickFeedUiModel.headerData = new UserHomeHeaderUiModel();
    }

    public void updateCache(FeedModel feedModel) {

        if (!mCalled) {
            mCache = feedModel;
        } else {
            // Edits the feed list of the response object kept in dataMap under the default key in
            // place.
            Object object = dataMap.get("DEFAULT_DATA_KEY");
            if (object != null) {
                if (object instanceof PickFeedSelfResponseData) {
                    PickFeedSelfResponseData pickFeedSelfResponseData = (PickFeedSelfResponseData) object;
                    List<FeedModel> list = new ArrayList<>();
                    if (pickFeedSelfResponseData.getFeedList() != null && pickFeedSelfResponseData.getFeedList().size() > 0) {
                        //与首条数据相同时不再插入，避免重复数据
                        if (feedModel.getId() == pickFeedSelfResponseData.getFeedList().get(0).getId()) {
                            return;
                        }
                        // New feeds go to the top; a feed whose id matches the current first one
                        // returns early to avoid a duplicate.
                        pickFeedSelfResponseData.getFeedList().add(0, feedModel);
                        list = pickFeedSelfResponseData.getFeedList();
                    } else if (pickFeedSelfResponseData.getFeedList() != null) {
                        pickFeedSelfResponseData.getFeedList().add(feedModel);
                        list = pickFeedSelfResponseData.getFeedList();
                    } else {
                        // A response with no feed list gets a new one-item list.
                        list.add(feedModel);
                        pickFeedSelfResponseData.setFeedList(list);
                    }
                    feedType = 2;
                    pickFeedUiModel.pickFeedList.setFeedListType(feedType);
                    // The whole list is rebuilt as page 1 at offset 0, e.g. inserting one feed
                    // into 20 gives build(list, 1, 21, 0).
                    pickFeedUiModel.pickFeedList.build(list, 1, list.size(), 0);
                }
            }
        }
    }

    @Override
    public Object transferData(Object o) {
        // From here on updateCache writes into the cached response instead of mCache.
        mCalled = true;
        PickFeedSelfResponseData pickFeedSelfResponseData = (PickFeedSelfResponseData) o;
        mHasMore = pickFeedSelfResponseData.isHasMore();
        mTimeStamp = pickFeedSelfResponseData.getLastPublishTime();
        ((UserHomeHeaderUiModel) pickFeedUiModel.headerData).build(pickFeedSelfResponseData);
        // Only the own profile switches to type 2 and takes the buffered feed; on other profiles
        // mCache is kept for a later response.
        if (((UserHomeHeaderUiModel) pickFeedUiModel.headerData).isSelfProfile) {
            feedType = 2;
            if (mCache != null) {
                final List<FeedModel> list = pickFeedSelfResponseData.getFeedList();
                // Inserts at the top unless the list already starts with the same id; with a null
                // list the buffered feed is dropped because mCache is cleared anyway.
                if (list != null && (list.isEmpty() || mCache.getId() != list.get(0).getId())) {
                    list.add(0, mCache);
                }
                mCache = null;
            }
        }
        pickFeedUiModel.pickFeedList.setFeedListType(feedType);
        // A null feed list is built with count 0.
        pickFeedUiModel.pickFeedList.build(pickFeedSelfResponseData.getFeedList(), mPageId, pickFeedSelfResponseData.getFeedList() != null ? pickFeedSelfResponseData.getFeedList().size() : 0, offserPos);
        return pickFeedUiModel;
    }

    @Override
    public void mergePage(Object o1, Object o2) {
        if (o2 != null && o1 instanceof PickFeedSelfResponseData && o2 instanceof PickFeedSelfResponseData) {
            PickFeedSelfResponseData responseData = (PickFeedSelfResponseData) o1;
            PickFeedSelfResponseData _new = (PickFeedSelfResponseData) o2;

            // The accumulated response takes the newest page's timestamp and more-flag, so a later
            // transferData on it reads the latest values.
            responseData.setLastPublishTime(_new.getLastPublishTime());
            responseData.setHasMore(_new.isHasMore());

            // Only a non-empty new page moves offserPos and the page id; an empty page leaves both
            // unchanged.
            if (responseData.getFeedList() != null && _new.getFeedList() != null && _new.getFeedList().size() > 0) {
                offserPos = responseData.getFeedList().size();
                responseData.getFeedList().addAll(_new.getFeedList());
                // Without a timestamp parameter the page id is set to 1 rather than advanced.
                if (getApi().containsKey("timestamp")) {
                    mPageId++;
                } else {
                    mPageId = 1;
                }
            }
        }
    }

    /**
     * Resets paging for a reload; mHasMore, feedType and mCalled keep their values.
     */
    public void refresh() {
        mPageId = 1;
        offserPos = 0;
    }

    public boolean hasData() {
        final List<FeedModel> list = (List<FeedModel>) pickFeedUiModel.pickFeedList.list.get();
        return list != null && list.size() > 0;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void delFeedModel(FeedModel feedModel, int position) {
        Object object = dataMap.get("DEFAULT_DATA_KEY");
        if (object != null) {
            if (object instanceof PickFeedSelfResponseData) {
                PickFeedSelfResponseData pickFeedSelfResponseData = (PickFeedSelfResponseData) object;
                // Removes by position from the cached response; the displayed list is cleared only
                // when this leaves the response empty, and a position outside the list throws
                // IndexOutOfBoundsException.
                pickFeedSelfResponseData.getFeedList().remove(position);
                if (pickFeedSelfResponseData.getFeedList().size() <= 0) {
                    pickFeedUiModel.pickFeedList.list.clear();
                }
            }
        }
    }
}
