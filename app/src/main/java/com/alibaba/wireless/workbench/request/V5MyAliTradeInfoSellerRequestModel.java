/*
 * Seller-side order counts, reached via V5MyAliTradeInfoSellerResponse.getData().getModel(). Each
 * count is a String and is null until set. Three field names differ from the buyer model's:
 * waitSellerSendGoodsCount versus waitSellerSendGoodCount, waitSellerRatedCount versus
 * waitBuyerRatedCount, and waitSellerCommentCount versus waitBayerCommentCount.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoSellerRequestModel implements IMTOPDataObject{

	/*
	 * 待付款
	 */
	private String waitBuyerPayCount;
	/*
	 *待发货
	 */
	private String waitSellerSendGoodsCount;
	/*
	 * 待收货
	 */
	private String waitBuyerReceiveCount;
	/*
	 * 待评价
	 */
	private String waitSellerRatedCount;
	
	/**
	 * Shares its name and accessors with the buyer model's field. Besides this one, only
	 * waitBuyerPayCount and waitBuyerReceiveCount are named the same in both models.
	 */
	private String waitSellerAgreeCount;
	
	/**
	 * No default is applied here; a null or empty value is returned exactly as stored.
	 */
	private String waitSellerCommentCount;

	static {
		ReportUtil.addClassCallTime(-745797640);
		ReportUtil.addClassCallTime(-350052935);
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
