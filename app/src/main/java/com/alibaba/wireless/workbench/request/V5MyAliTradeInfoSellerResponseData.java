/*
 * Middle layer of the seller response, holding the V5MyAliTradeInfoSellerRequestModel counts
 * beside an httpStatusCode string. It matches the buyer data class field for field.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoSellerResponseData implements IMTOPDataObject{

	private V5MyAliTradeInfoSellerRequestModel model;
	
	/**
	 * Held as text, not a number, and null when never set, so a status check must handle null
	 * before parsing.
	 */
	private String httpStatusCode;

	static {
		ReportUtil.addClassCallTime(-593551959);
		ReportUtil.addClassCallTime(-350052935);
	}

	public V5MyAliTradeInfoSellerRequestModel getModel() {
		return model;
	}

	public void setModel(V5MyAliTradeInfoSellerRequestModel model) {
		this.model = model;
	}

	public String getHttpStatusCode() {
		return httpStatusCode;
	}

	public void setHttpStatusCode(String httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}
}
