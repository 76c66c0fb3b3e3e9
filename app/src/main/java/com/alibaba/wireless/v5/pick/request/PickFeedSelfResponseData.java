/*
 * Payload of a feed reply for one user. It combines that user's FeedUserModel, a list of FeedModel
 * entries, a hasMore flag and a long lastPublishTime. The list and the user model start null. The
 * two primitives start at 0 and false.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.model.FeedUserModel;
import com.pnf.dex2jar4;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickFeedSelfResponseData implements IMTOPDataObject {

	/**
	 * A primitive long, so it reads 0 until the setter runs and is never null.
	 */
	private long lastPublishTime;
	private boolean hasMore;
	private FeedUserModel feedUserInfo;
	private List<FeedModel> feedList;

	public long getLastPublishTime() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		return lastPublishTime;
	}

	public void setLastPublishTime(long lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public FeedUserModel getFeedUserInfo() {
		return feedUserInfo;
	}

	public void setFeedUserInfo(FeedUserModel feedUserInfo) {
		this.feedUserInfo = feedUserInfo;
	}

	public List<FeedModel> getFeedList() {
		return feedList;
	}

	public void setFeedList(List<FeedModel> feedList) {
		this.feedList = feedList;
	}

}
