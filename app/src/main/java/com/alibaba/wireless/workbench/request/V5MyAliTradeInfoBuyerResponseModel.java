/*
 * Buyer-side order counts, one per order state, each held as a String. Callers reach them through
 * V5MyAliTradeInfoBuyerResponse.getData().getModel(), and either step can return null.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoBuyerResponseModel implements IMTOPDataObject{

	/*
	 * 待付款
	 */
	private String waitBuyerPayCount;
	/*
	 *待发货
	 */
	private String waitSellerSendGoodCount;
	/*
	 * 待收货
	 */
	private String waitBuyerReceiveCount;
	/*
	 * 待评价
	 */
	private String waitBuyerRatedCount;
	
	/**
	 * Like every count here, this is a String that defaults to null. A badge that should show "0"
	 * must treat null and empty as zero itself, because nothing in this class supplies a default.
	 */
	private String waitSellerAgreeCount;
	
	/**
	 * Named differently from the seller model's waitSellerCommentCount, so code shared between the
	 * buyer and seller views cannot read both through one accessor.
	 */
	private String waitBayerCommentCount;

	static {
		// Every IMTOPDataObject class in these files passes the same second constant here; only
		// the first constant differs from class to class.
		ReportUtil.addClassCallTime(1306759540);
		ReportUtil.addClassCallTime(-350052935);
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
