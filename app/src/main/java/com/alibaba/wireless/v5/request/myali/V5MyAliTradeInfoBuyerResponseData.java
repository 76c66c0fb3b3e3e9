/*
 * Carries the buyer order-statistics payload: a V5MyAliTradeInfoBuyerResponseModel of counts plus
 * an HTTP status code string, both null until their setters run.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoBuyerResponseData implements IMTOPDataObject {
	/**
	 * Null until setModel is called, so callers must check it before reading any count.
	 */
	private V5MyAliTradeInfoBuyerResponseModel model;

	/**
	 * HTTP状态码
	 */
	private String httpStatusCode; // HTTP状态码

	public V5MyAliTradeInfoBuyerResponseData() {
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
