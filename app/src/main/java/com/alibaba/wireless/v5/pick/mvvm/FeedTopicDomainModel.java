/*
 * Builds a topic page's UI model from two mtop responses: the topic detail fills the header and
 * the activity flags, and the topic feed list fills the feed list. transferData picks the branch
 * by API name and returns the same PickFeedUiModel every time. mergePage appends a next page's
 * feeds to the current response and records in offserPos where the new items begin, and the
 * following feed build receives that value. attentionFeed changes follow state in the cached feed
 * response kept in dataMap.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.model.PickFeedUiModel;
import com.alibaba.wireless.v5.pick.mtop.PickAPIConst;
import com.alibaba.wireless.v5.pick.request.QueryTopicDetailResponseData;
import com.alibaba.wireless.v5.pick.request.QueryTopicFeedsResponseData;

import java.util.List;

public class FeedTopicDomainModel extends MultiApiModelSupport implements
		PickAPIConst {
	private boolean mHasMore;
	private int mPageId;
	private int mPageSize;
	private boolean canJoinActivity;
	private String activityText;
	/**
	 * Index in the merged feed list where the most recently appended page starts; stays 0 until a
	 * merge adds items.
	 */
	private int offserPos;
	public PickFeedUiModel pickFeedUiModel = new PickFeedUiModel();
	private int feedType;
	public FeedTopicDomainModel(int feedType,MtopApi... apis) {
		super(apis);
		this.feedType=feedType;
		// The header is created here so the cast to TopicHeaderUiModel in transferData holds on
		// the first detail response.
		updateUiModel();
	}

	private void updateUiModel() {
		pickFeedUiModel.headerData=new TopicHeaderUiModel();
	}

	public Object transferData(Object responseData, String apiName) {
		if (apiName.equals("mtop.1688.wbc.feed.topicquery.querytopicdetailbyid")) {
			QueryTopicDetailResponseData data = (QueryTopicDetailResponseData) responseData;
			canJoinActivity=data.getTopicDetail().isCanJoinActivity();
			activityText=data.getTopicDetail().getActivityText();
			((TopicHeaderUiModel) pickFeedUiModel.headerData).build(data);
		} else if (apiName.equals("mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid")) {
			QueryTopicFeedsResponseData data = (QueryTopicFeedsResponseData) responseData;
			mHasMore = data.isHasMore();
			mPageId = data.getPageIndex();
			mPageSize = data.getItemCount();
			// The list build gets this response's page index, its feed count (0 when the list is
			// null) and the offset left by the last merge.
			pickFeedUiModel.pickFeedList.setFeedListType(feedType);
			pickFeedUiModel.pickFeedList.build(
					data.getFeedList(),
					mPageId,
					data.getFeedList() != null ? data.getFeedList().size() : 0,
					offserPos);
		}
		return pickFeedUiModel;
	}

	@Override
	public void mergePage(Object currentResult, Object nextPageResult) {
		 // Merges only when both results are feed responses; hasMore is copied from the next page
		 // even when that page brought no feeds.
		 if(nextPageResult!=null&&currentResult instanceof QueryTopicFeedsResponseData&&nextPageResult instanceof QueryTopicFeedsResponseData){
			 QueryTopicFeedsResponseData pre = (QueryTopicFeedsResponseData) currentResult;
			 QueryTopicFeedsResponseData post = (QueryTopicFeedsResponseData) nextPageResult;
			 pre.setHasMore(post.isHasMore());
			 if(pre.getFeedList()!=null&&post!=null&&post.getFeedList()!=null&&post.getFeedList().size()>0){
				 // Example: the current response has 20 feeds and the next has 10, so offserPos
				 // becomes 20, the list grows to 30 and the page index becomes the next page's.
				 offserPos = pre.getFeedList().size();
				 pre.setPageIndex(post.getPageIndex());
				 pre.getFeedList().addAll(post.getFeedList());
			 }
		 }
	};

	public boolean hasData() {
		// Looks at the built UI list, not the raw response, so it reflects what was last passed to
		// build.
		List data=pickFeedUiModel.pickFeedList.list.get();
		return data!=null&&data.size()>0;
	}

	public boolean hasMore() {
		return mHasMore;
	}

	public boolean isCanJoinActivity() {
		return canJoinActivity;
	}

	public String getActivityText() {
		return activityText;
	}

	public void attentionFeed(FeedModel feedModel, boolean isFollow) {
		Object object=dataMap.get("mtop.1688.wbc.feed.feedcontentread.queryfeedsbytopicid");
		if(object!=null&&object instanceof QueryTopicFeedsResponseData){
			QueryTopicFeedsResponseData data=(QueryTopicFeedsResponseData) object;
			// Every feed from the same sender gets the flag, so all posts by one author show the
			// same follow state.
			for(FeedModel model:data.getFeedList()){
				if(model.getSenderLoginId().equals(feedModel.getSenderLoginId())){
					model.setIsFollow(isFollow);
				}
			}
		}
	}

}
