/*
 * Request object for the same-store recommendation MTOP call. It has a default API name and
 * version, with neither ecode nor session required. The business parameters are the category,
 * seller member and offer ids as strings, a version string and a gray flag.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 同店推荐请求
 * 
 */
public class SameStoreRecomemdRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	/**
	 * False here, unlike the two spike requests, which default NEED_SESSION to true.
	 */
	private boolean NEED_SESSION = false;
	
	private String postCategoryId;
	private String sellerMemberId;
	private String offerId ;
	/**
	 * Separate from VERSION: VERSION holds the API version "1.0", while this lowercase version has
	 * no default and stays null until setVersion is called.
	 */
	private String version;
	/**
	 * Defaults to false; its getter is isIsGray, since the is prefix is added in front of the
	 * field name.
	 */
	private boolean isGray;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * These four setters assign to the fields without this, which works because the parameter
	 * names differ from the fields only in case.
	 */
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
	public String getPostCategoryId() {
		return postCategoryId;
	}
	public void setPostCategoryId(String postCategoryId) {
		this.postCategoryId = postCategoryId;
	}
	public String getSellerMemberId() {
		return sellerMemberId;
	}
	public void setSellerMemberId(String sellerMemberId) {
		this.sellerMemberId = sellerMemberId;
	}
	public String getOfferId() {
		return offerId;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public boolean isIsGray() {
		return isGray;
	}
	public void setIsGray(boolean isGray) {
		this.isGray = isGray;
	}
	
}
