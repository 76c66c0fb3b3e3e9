/*
 * Describes the seller order-statistics call: the API name, version 1.0, and the ECODE and SESSION
 * flags, which both default to true. It also holds an ETag string that the AliEtagRequest
 * interface lets the network layer set.
 */
package com.alibaba.wireless.v5.request.myali;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

public class V5MyAliTradeInfoSellerRequest implements AliEtagRequest {
	/**
	 * These defaults are per-instance fields, not constants, so a setter changes only the object
	 * it is called on.
	 */
	private String API_NAME = "com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private String aliETag = null;
	public V5MyAliTradeInfoSellerRequest() {
	}

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	/**
	 * This is the single method that the AliEtagRequest interface requires here. It stores the
	 * value as given, null included, and getAliETag returns it unchanged.
	 */
	@Override
	public void setAliETag(String value) {
		aliETag = value;
	}
	
	public String getAliETag(){
		return aliETag;
	}

}
