/*
 * Seller trade-summary response. getData narrows BaseOutDo's result to
 * V5MyAliTradeInfoSellerResponseData, whose model holds the counts, and returns null until setData
 * runs.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5MyAliTradeInfoSellerResponse extends BaseOutDo{
	
	private V5MyAliTradeInfoSellerResponseData data;

	static {
		ReportUtil.addClassCallTime(1399619935);
	}
	
	@Override
	public V5MyAliTradeInfoSellerResponseData getData() {
		return this.data;
	}
	
	public void setData(V5MyAliTradeInfoSellerResponseData data){
		this.data = data;
	}
}
