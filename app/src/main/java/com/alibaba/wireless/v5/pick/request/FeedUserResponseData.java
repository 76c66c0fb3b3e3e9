/*
 * Payload listing feed users. It holds two separate FeedUserModel lists, recommended and followed,
 * plus a flag for whether more data exists. Either list stays null if it is never set.
 */
package com.alibaba.wireless.v5.pick.request;

import com.alibaba.wireless.v5.pick.model.FeedUserModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedUserResponseData implements IMTOPDataObject {

	private List<FeedUserModel> recommendList;
	private List<FeedUserModel> followList;

	/**
	 * A primitive boolean, so it reads false on a fresh instance until setHasMoreData is called.
	 */
	private boolean hasMoreData;

	public List<FeedUserModel> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<FeedUserModel> recommendList) {
		this.recommendList = recommendList;
	}

	public List<FeedUserModel> getFollowList() {
		return followList;
	}

	public void setFollowList(List<FeedUserModel> followList) {
		this.followList = followList;
	}

	public boolean isHasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

}
