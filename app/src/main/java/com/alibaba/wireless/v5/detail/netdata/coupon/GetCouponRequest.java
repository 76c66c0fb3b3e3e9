/*
 * Request object for the coupon-apply call. The remote API name, version and encoding and session
 * flags sit in private fields behind getters and setters. The seller is identified by numeric id,
 * member id and login id, alongside coupon id and type. Numeric fields default to 0 and string
 * fields to null, so any field left unset keeps that default.
 */
package com.alibaba.wireless.v5.detail.netdata.coupon;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponRequest implements IMTOPDataObject{
	private String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
	private String VERSION = "1.0";
	/**
	 * Unlike the cart and consign requests in this package, both flags start false.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
	
	private long couponType = 0;
	private long sellerId = 0;
	private String sellerMemberId = null;
	private String sellerLoginId = null;
	private long couponId = 0;
	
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
	public long getCouponType() {
		return couponType;
	}
	public void setCouponType(long couponType) {
		this.couponType = couponType;
	}
	public long getSellerId() {
		return sellerId;
	}
	public void setSellerId(long sellerId) {
		this.sellerId = sellerId;
	}
	public String getSellerMemberId() {
		return sellerMemberId;
	}
	public void setSellerMemberId(String sellerMemberId) {
		this.sellerMemberId = sellerMemberId;
	}
	public String getSellerLoginId() {
		return sellerLoginId;
	}
	public void setSellerLoginId(String sellerLoginId) {
		this.sellerLoginId = sellerLoginId;
	}
	public long getCouponId() {
		return couponId;
	}
	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}
}
