/*
 * Payload of the same-store recommendation response. resultModel reports success or an error code
 * and message, and slaveOfferModel groups the same-store offers, the market recommendations and a
 * live feed. Result and SlaveOffer expose public fields with no accessors, while LiveFeedModel
 * uses getters and setters.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import java.util.List;

import com.alibaba.wireless.detail.netdata.rec.RecModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SameStoreRecommendResponseData implements IMTOPDataObject{
	
	/**
	 * success defaults to false, so a Result whose flag was never set reads as a failure;
	 * errorCode and errorMsg default to null.
	 */
	public static final class Result{
		public boolean success;
		public String errorCode ;
		public String errorMsg;
	}
	
	/**
	 * Any of the three members may be null when not set, so each needs its own null check before
	 * use.
	 */
	public static final class SlaveOffer{
		public List<OfferStoreRecommend> storeRecommend;
		public List<RecModel> marketRecModel;
		public LiveFeedModel liveFeedModel;
	}

	/** The seller's live broadcast: cover, title, viewer count and the page it opens. */
	public static final class LiveFeedModel{
		private String coverImg;
		private String title;
		/**
		 * A long, so a large viewer count fits without overflow; it reads 0 when not set.
		 */
		private long viewNum;
		private String feedUrl;

		public String getCoverImg() {
			return coverImg;
		}

		public void setCoverImg(String coverImg) {
			this.coverImg = coverImg;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public long getViewNum() {
			return viewNum;
		}

		public void setViewNum(long viewNum) {
			this.viewNum = viewNum;
		}

		public String getFeedUrl() {
			return feedUrl;
		}

		public void setFeedUrl(String feedUrl) {
			this.feedUrl = feedUrl;
		}
	}

	/**
	 * Both fields are null until assigned, so read resultModel and slaveOfferModel only after
	 * checking them.
	 */
	public Result resultModel;
	public SlaveOffer slaveOfferModel;
}
