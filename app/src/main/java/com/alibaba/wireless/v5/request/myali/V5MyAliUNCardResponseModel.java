/*
 * Holds a member's profile-card fields, all as Strings and each null until set. These include the
 * buyer and seller medal levels and the isSuperMember flag, so callers must parse or compare the
 * text themselves.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliUNCardResponseModel implements IMTOPDataObject{
	private String companyName; // 公司
	private String memberImg;
	/**
	 * The medal levels are text, so comparing levels means parsing them first, since comparing
	 * strings such as "10" and "9" orders them differently from numbers.
	 */
	private String buyerMedalRateLevel;
	private String memberId;
	private String memberName;
	private String sellerMedalRateLevel;
	/**
	 * This flag is a String, not a boolean. Null, empty and any other text all have to be handled
	 * by whoever reads it.
	 */
	private String isSuperMember;
	
	
	public V5MyAliUNCardResponseModel() {
	}


	public String getCompanyName() {
		return companyName;
	}


	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}


	public String getMemberImg() {
		return memberImg;
	}


	public void setMemberImg(String memberImg) {
		this.memberImg = memberImg;
	}


	public String getBuyerMedalRateLevel() {
		return buyerMedalRateLevel;
	}


	public void setBuyerMedalRateLevel(String buyerMedalRateLevel) {
		this.buyerMedalRateLevel = buyerMedalRateLevel;
	}


	public String getMemberId() {
		return memberId;
	}


	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}


	public String getMemberName() {
		return memberName;
	}


	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}


	public String getSellerMedalRateLevel() {
		return sellerMedalRateLevel;
	}


	public void setSellerMedalRateLevel(String sellerMedalRateLevel) {
		this.sellerMedalRateLevel = sellerMedalRateLevel;
	}


	/**
	 * Following the get-prefix pattern, this getter exposes the bean property isSuperMember, which
	 * matches the field name.
	 */
	public String getIsSuperMember() {
		return isSuperMember;
	}


	public void setIsSuperMember(String isSuperMember) {
		this.isSuperMember = isSuperMember;
	}

	
	
}
