package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * mtop.sycm.alibaba.realtime.get: today's paying buyers and paid amount, as the seller trade
 * card of MyAliTradeInfoView shows them.
 */
public class MtopSycmAlibabaRealtimeGetResponseData implements IMTOPDataObject {
	private long payBuyerCnt;
	private double payAmt;

	public long getPayBuyerCnt() {
		return payBuyerCnt;
	}

	public void setPayBuyerCnt(long payBuyerCnt) {
		this.payBuyerCnt = payBuyerCnt;
	}

	public double getPayAmt() {
		return payAmt;
	}

	public void setPayAmt(double payAmt) {
		this.payAmt = payAmt;
	}
}
