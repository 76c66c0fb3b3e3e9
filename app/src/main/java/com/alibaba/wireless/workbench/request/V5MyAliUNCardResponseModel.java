/*
 * Member card profile: name, company, avatar, id, medal levels, a super-member flag and a nested
 * BuyInfoModel. Only getBuyerMedalRateLevel alters what it returns, substituting "0" for null or
 * empty; every other getter returns its field as stored, null included.
 */
package com.alibaba.wireless.workbench.request;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5MyAliUNCardResponseModel implements IMTOPDataObject{

	private String memberName;// 用户All实名
	private String companyName;// 公司名
	private String memberImg;// 用户头像
	private String memberId;// 用户ID
	/**
	 * Null until setBuyInfoModel runs, so callers must check it before reading shop fields such as
	 * getShopTag.
	 */
	private BuyInfoModel buyInfoModel;

	static {
		ReportUtil.addClassCallTime(271055596);
		ReportUtil.addClassCallTime(-350052935);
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

	// 为空时按 "0" 返回
	public String getBuyerMedalRateLevel() {
		// TextUtils.isEmpty is true for null and for length zero, so null or "" yields "0", while
		// "3", or even " ", is returned unchanged.
		return TextUtils.isEmpty(buyerMedalRateLevel) ? "0" : buyerMedalRateLevel;
	}

	public void setBuyerMedalRateLevel(String buyerMedalRateLevel) {
		this.buyerMedalRateLevel = buyerMedalRateLevel;
	}

	/**
	 * The setter stores any value, including null or "", so this field can differ from what the
	 * getter reports.
	 */
	private String buyerMedalRateLevel;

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

	/**
	 * Unlike buyerMedalRateLevel, this field has no default, so getSellerMedalRateLevel can return
	 * null or "".
	 */
	private String sellerMedalRateLevel;
	// 用户是否是超级会员
	private String isSuperMember;

	public String getSellerMedalRateLevel() {
		return sellerMedalRateLevel;
	}

	public void setSellerMedalRateLevel(String sellerMedalRateLevel) {
		this.sellerMedalRateLevel = sellerMedalRateLevel;
	}

	/**
	 * Held as a String, not a boolean, and returned exactly as set, null included.
	 */
	public String getIsSuperMember() {
		return isSuperMember;
	}

	public void setIsSuperMember(String isSuperMember) {
		this.isSuperMember = isSuperMember;
	}

	public BuyInfoModel getBuyInfoModel() {
		return buyInfoModel;
	}

	public void setBuyInfoModel(BuyInfoModel buyInfoModel) {
		this.buyInfoModel = buyInfoModel;
	}

}
