/*
 * Request object for querying consign conditions for one offer, with the API name, version and
 * both flags set to true by default. It carries the same four business fields as
 * TransferToTaobaoRequest: user id, seller user id, offer id and the gray flag.
 */
package com.alibaba.wireless.v5.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryConsignRelationRequest implements IMTOPDataObject{
	private String API_NAME = "mtop.1688.wosc.consignofferservice.consigncondition";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = true;
	private boolean NEED_SESSION = true;
	private long userId;
	private long sellerUserId;
	private String offerId;
	/**
	 * Explicitly false, matching the default for an unset boolean; offerId starts null and the two
	 * ids start at 0.
	 */
	private boolean isGray = false;
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public long getSellerUserId() {
		return sellerUserId;
	}
	public void setSellerUserId(long sellerUserId) {
		this.sellerUserId = sellerUserId;
	}
	public String getOfferId() {
		return offerId;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public boolean isGray() {
		return isGray;
	}
	public void setGray(boolean isGray) {
		this.isGray = isGray;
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
}
