/*
 * Middle layer of the buyer response, pairing the V5MyAliTradeInfoBuyerResponseModel counts with
 * an httpStatusCode string.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoBuyerResponseData implements IMTOPDataObject{

	private V5MyAliTradeInfoBuyerResponseModel model;
	
	/**
	 * Stored as text, so comparing it with a numeric status such as 200 needs parsing. It is null
	 * when never set.
	 */
	private String httpStatusCode;

	static {
		ReportUtil.addClassCallTime(2120082431);
		ReportUtil.addClassCallTime(-350052935);
	}

	public V5MyAliTradeInfoBuyerResponseModel getModel() {
		return model;
	}

	public void setModel(V5MyAliTradeInfoBuyerResponseModel model) {
		this.model = model;
	}

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

}
