/*
 * Despite the Request in its name, this class is the model inside
 * V5MyAliTradeInfoSellerResponseData. It holds six seller-side order counts as Strings, each null
 * until set.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoSellerRequestModel implements IMTOPDataObject {
	private String waitBuyerPayCount;
	/**
	 * The plural "Goods" differs from the buyer model's waitSellerSendGoodCount, so the two models
	 * expose different property names and are not interchangeable.
	 */
	private String waitSellerSendGoodsCount;
	private String waitBuyerReceiveCount;
	/**
	 * The seller model has waitSellerRatedCount and waitSellerCommentCount where the buyer model
	 * has waitBuyerRatedCount and waitBayerCommentCount. The waitBuyerPayCount,
	 * waitBuyerReceiveCount and waitSellerAgreeCount names are the same in both.
	 */
	private String waitSellerRatedCount;
	private String waitSellerAgreeCount;
	private String waitSellerCommentCount;

	public V5MyAliTradeInfoSellerRequestModel() {
	}

	public String getWaitBuyerPayCount() {
		return waitBuyerPayCount;
	}

	public void setWaitBuyerPayCount(String waitBuyerPayCount) {
		this.waitBuyerPayCount = waitBuyerPayCount;
	}

	public String getWaitSellerSendGoodsCount() {
		return waitSellerSendGoodsCount;
	}

	public void setWaitSellerSendGoodsCount(String waitSellerSendGoodsCount) {
		this.waitSellerSendGoodsCount = waitSellerSendGoodsCount;
	}

	public String getWaitBuyerReceiveCount() {
		return waitBuyerReceiveCount;
	}

	public void setWaitBuyerReceiveCount(String waitBuyerReceiveCount) {
		this.waitBuyerReceiveCount = waitBuyerReceiveCount;
	}

	public String getWaitSellerRatedCount() {
		return waitSellerRatedCount;
	}

	public void setWaitSellerRatedCount(String waitSellerRatedCount) {
		this.waitSellerRatedCount = waitSellerRatedCount;
	}

	public String getWaitSellerAgreeCount() {
		return waitSellerAgreeCount;
	}

	public void setWaitSellerAgreeCount(String waitSellerAgreeCount) {
		this.waitSellerAgreeCount = waitSellerAgreeCount;
	}

	public String getWaitSellerCommentCount() {
		return waitSellerCommentCount;
	}

	public void setWaitSellerCommentCount(String waitSellerCommentCount) {
		this.waitSellerCommentCount = waitSellerCommentCount;
	}

	
}
