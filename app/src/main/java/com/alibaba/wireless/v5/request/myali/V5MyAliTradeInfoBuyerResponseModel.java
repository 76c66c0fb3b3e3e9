/*
 * Holds six buyer-side order counts, each kept as a String rather than a number. Callers must
 * parse them and handle null, because every field stays null until its setter runs. The getter and
 * setter pairs define the bean property names, so renaming one changes the property name as well.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoBuyerResponseModel implements IMTOPDataObject {
	/**
	 * Every count is a String, so a value such as "3" has to be parsed before any arithmetic, and
	 * a missing value reads as null rather than 0.
	 */
	private String waitBuyerPayCount;
	private String waitSellerSendGoodCount;
	private String waitBuyerReceiveCount;
	private String waitBuyerRatedCount;
	private String waitSellerAgreeCount;
	/**
	 * The spelling "Bayer" appears in the field, getter and setter alike, so the property name is
	 * waitBayerCommentCount.
	 */
	private String waitBayerCommentCount;

	public V5MyAliTradeInfoBuyerResponseModel() {
	}

	public String getWaitBuyerPayCount() {
		return waitBuyerPayCount;
	}

	public void setWaitBuyerPayCount(String waitBuyerPayCount) {
		this.waitBuyerPayCount = waitBuyerPayCount;
	}

	public String getWaitSellerSendGoodCount() {
		return waitSellerSendGoodCount;
	}

	public void setWaitSellerSendGoodCount(String waitSellerSendGoodCount) {
		this.waitSellerSendGoodCount = waitSellerSendGoodCount;
	}

	public String getWaitBuyerReceiveCount() {
		return waitBuyerReceiveCount;
	}

	public void setWaitBuyerReceiveCount(String waitBuyerReceiveCount) {
		this.waitBuyerReceiveCount = waitBuyerReceiveCount;
	}

	public String getWaitBuyerRatedCount() {
		return waitBuyerRatedCount;
	}

	public void setWaitBuyerRatedCount(String waitBuyerRatedCount) {
		this.waitBuyerRatedCount = waitBuyerRatedCount;
	}

	public String getWaitSellerAgreeCount() {
		return waitSellerAgreeCount;
	}

	public void setWaitSellerAgreeCount(String waitSellerAgreeCount) {
		this.waitSellerAgreeCount = waitSellerAgreeCount;
	}

	public String getWaitBayerCommentCount() {
		return waitBayerCommentCount;
	}

	public void setWaitBayerCommentCount(String waitBayerCommentCount) {
		this.waitBayerCommentCount = waitBayerCommentCount;
	}

	
	
}
