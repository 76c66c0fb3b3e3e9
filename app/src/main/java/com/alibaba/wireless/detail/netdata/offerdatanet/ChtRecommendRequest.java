/*
 * Request descriptor for an mtop call. It names its API, fixes the version at "1.0" and turns off
 * both ecode and session by default. Query fields for category, seller, offer, scene, version and
 * a gray flag go alongside. Every field starts as null or false until a setter fills it.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtRecommendRequest implements IMTOPDataObject{
	/**
	 * The static nested class can be created without a ChtRecommendRequest instance; isCht
	 * defaults to false.
	 */
	public static class ExtraParams{public boolean isCht;}
	/**
	 * Left null unless a caller assigns it directly; no setter exists.
	 */
	public ExtraParams extraParams;

	/**
	 * 必须字段  mtop接口名
	 */
	private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData";

	/** 必须字段   固定您的版本号为"1.0" */
	private String VERSION = "1.0";
	
	/** 必须字段   是否需要进行ecode加密 */
	private boolean NEED_ECODE = false;

	/** 必须字段   mtop是否需要自动组装session */
	private boolean NEED_SESSION = false;
	
	/**
	 * Unset identifiers stay null; nothing here checks that they are filled before the request is
	 * sent.
	 */
	private String postCategoryId = null;
	private String sellerMemberId = null;
	private String offerId = null;
	private String bizScene = null;
	/**
	 * This lowercase version is a separate request field from VERSION, which holds the interface
	 * version "1.0".
	 */
	private String version = null;
	private boolean isGray = false;
	
	public String getAPI_NAME() {
		return API_NAME;
	}
	/**
	 * Overwrites the default interface name, so the same object can target a different API.
	 */
	public void setAPI_NAME(String AP_NAME) {
		API_NAME = AP_NAME;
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
	/**
	 * The boolean accessor pair follows the field name, giving isIsGray and setIsGray.
	 */
	public boolean isIsGray() {
		return isGray;
	}
	public void setIsGray(boolean isGray) {
		this.isGray = isGray;
	}
	public String getBizScene() {
		return bizScene;
	}
	public void setBizScene(String bizScene) {
		this.bizScene = bizScene;
	}
}
