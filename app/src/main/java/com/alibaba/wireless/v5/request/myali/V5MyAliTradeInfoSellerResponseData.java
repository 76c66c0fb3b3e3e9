/*
 * Holds the seller order counts as a V5MyAliTradeInfoSellerRequestModel, not a response-named
 * model, together with an HTTP status code string.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliTradeInfoSellerResponseData implements IMTOPDataObject {
	/**
	 * The declared type is V5MyAliTradeInfoSellerRequestModel, so a change to that class also
	 * changes what this payload carries.
	 */
	private V5MyAliTradeInfoSellerRequestModel model;

	/**
	 * HTTP状态码
	 */
	private String httpStatusCode; // HTTP状态码

	public V5MyAliTradeInfoSellerResponseData() {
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
