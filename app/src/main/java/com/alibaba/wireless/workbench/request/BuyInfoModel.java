/*
 * Holds one member's shop and buying profile as plain fields, each with a getter and setter, and
 * is nested inside V5MyAliUNCardResponseModel through its buyInfoModel field.
 */
package com.alibaba.wireless.workbench.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BuyInfoModel
{
	// 行业身份 identity ,最近求购 infoImg buyInfo
	private String icon;
	private String identity;
	private String infoImg;
	private String shopPrefer;// 经营
	private String address;// 地址
	private String shopTag;// 所属区域/主营市场
	/**
	 * The String fields start as null, but publishInfo is a primitive, so it reads false until it
	 * is set.
	 */
	private boolean publishInfo;// 供应信息

	static {
		// Runs once when the class is first initialized. Unlike the IMTOPDataObject classes in
		// these files, it makes only one ReportUtil call.
		ReportUtil.addClassCallTime(-23586443);
	}

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIdentity() {
		return identity;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public String getInfoImg() {
		return infoImg;
	}
	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}
	public String getShopPrefer() {
		return shopPrefer;
	}
	public void setShopPrefer(String shopPrefer) {
		this.shopPrefer = shopPrefer;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getShopTag() {
		return shopTag;
	}
	public void setShopTag(String shopTag) {
		this.shopTag = shopTag;
	}
	public boolean isPublishInfo() {
		return publishInfo;
	}
	public void setPublishInfo(boolean publishInfo) {
		this.publishInfo = publishInfo;
	}
	
	}
