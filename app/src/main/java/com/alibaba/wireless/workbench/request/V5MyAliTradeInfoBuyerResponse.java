/*
 * Buyer trade-summary response. getData returns the V5MyAliTradeInfoBuyerResponseData wrapper, and
 * the order counts sit one level further down, in that wrapper's model.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class V5MyAliTradeInfoBuyerResponse extends BaseOutDo{

	private V5MyAliTradeInfoBuyerResponseData data;

	static {
		ReportUtil.addClassCallTime(-553131339);
	}
	
	@Override
	public V5MyAliTradeInfoBuyerResponseData getData() {
		return this.data;
	}
	
	public void setData(V5MyAliTradeInfoBuyerResponseData data){
		this.data = data;
	}


}
