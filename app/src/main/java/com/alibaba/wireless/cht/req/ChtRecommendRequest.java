/*
 * Request parameter object for an MTOP query. It holds the API name, API version and encoding and
 * session flags, plus category, seller member, offer, scene, version and gray-machine fields that
 * describe what to fetch. Every private field has a plain getter and setter; extraParams is a
 * public field instead.
 */
package com.alibaba.wireless.cht.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtRecommendRequest implements IMTOPDataObject{
	
	/**
	 * api 名字
	 */
	private String API_NAME = "mtop.1688.wosc.wlofferreadservice.queryOfferSlaveData";
	/**
	 * api版本号
	 */
	private String VERSION = "1.0";

	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

	/** 
	 * 类目Id
	 * */
	private String postCategoryId = null;
	/** 
	 * 源供应商会员Id
	 * */
	private String sellerMemberId = null;
	/** 
	 * 源供应商商品id
	 * */
	private String offerId = null;
	/** 
	 * offer详情页场景 
	 * */
	private String bizScene = null;
	/**
	 * This lowercase version is separate from VERSION above; getVersion and setVersion touch only
	 * this one, while the API version goes through getVERSION and setVERSION.
	 */
	private String version = null;
	/** 
	 * 是否灰度机器
	 * */
	private boolean isGray = false;
	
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
	public String getBizScene() {
		return bizScene;
	}
	public void setBizScene(String bizScene) {
		this.bizScene = bizScene;
	}
	public static class ExtraParams {
		public boolean isCht;
	}

	/**
	 * extraParams starts null and must be assigned before isCht can be read or set through it.
	 */
	public ExtraParams extraParams;
}
