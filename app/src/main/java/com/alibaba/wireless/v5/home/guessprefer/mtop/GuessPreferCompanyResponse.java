/*
 * Holds one recommended supplier as fastjson fills it from the MTOP reply. It has only plain
 * fields with getters and setters, with no logic or validation, so each value arrives exactly as
 * the server sent it. Each supplier carries its own list of recommended offers as
 * GuessPreferOfferResponse objects, the same type used by the offer lists in
 * GuessPreferResponseData.
 */
package com.alibaba.wireless.v5.home.guessprefer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 猜您喜欢 推荐的供应商
 */
public class GuessPreferCompanyResponse implements IMTOPDataObject {
	/**
	 * Like most identifiers here, this is a String with no format check; any text the server sends
	 * is kept.
	 */
	private String memberId;// 供应商id
	private String loginId;
	private String company;// 供应商名称
	/**
	 * Kept as text rather than a number, so it must be parsed before scores can be compared or
	 * sorted.
	 */
	private String trustScore;// 供应商分数
	private String trustType;// 供应商标
	private String domainID;
	private String onlineStatus;
	private String province;// 省
	private String city;// 城市
	/**
	 * This is the only numeric field, and it is a primitive long. A missing value reads as 0, so
	 * absence cannot be told apart from a real zero.
	 */
	private long amountGuaranteed;
	private String contact; // 姓名+先生/女士
	/**
	 * A count stored as a String, like trustScore; nothing here parses it.
	 */
	private String companyFavoriteCnt;// 供应商关注数
	private String alg;
	/**
	 * Free text with no fixed set of values checked in this class.
	 */
	private String productionService;// 服务
	private String address;
	/**
	 * Despite its name, this holds full offer records, not bare ids. It is null when the server
	 * omits it, and the getter returns the stored list itself, so callers share the same list and
	 * any change they make is visible here.
	 */
	private List<GuessPreferOfferResponse> offerIds;// 推荐的商品
	/**
	 * These three flags are primitive booleans, so a flag missing from the reply reads as false,
	 * the same as an explicit false.
	 */
	private boolean limitedTrust;// 诚信通供应商标志
	private boolean credit;// 超级诚信通供应商标志
	private boolean useAlipay;// 支付宝这种支付手段

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTrustScore() {
		return trustScore;
	}

	public void setTrustScore(String trustScore) {
		this.trustScore = trustScore;
	}

	public String getTrustType() {
		return trustType;
	}

	public void setTrustType(String trustType) {
		this.trustType = trustType;
	}

	public String getDomainID() {
		return domainID;
	}

	public void setDomainID(String domainID) {
		this.domainID = domainID;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public long getAmountGuaranteed() {
		return amountGuaranteed;
	}

	public void setAmountGuaranteed(long amountGuaranteed) {
		this.amountGuaranteed = amountGuaranteed;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCompanyFavoriteCnt() {
		return companyFavoriteCnt;
	}

	public void setCompanyFavoriteCnt(String companyFavoriteCnt) {
		this.companyFavoriteCnt = companyFavoriteCnt;
	}

	public String getAlg() {
		return alg;
	}

	public void setAlg(String alg) {
		this.alg = alg;
	}

	public String getProductionService() {
		return productionService;
	}

	public void setProductionService(String productionService) {
		this.productionService = productionService;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<GuessPreferOfferResponse> getOfferIds() {
		return offerIds;
	}

	public void setOfferIds(List<GuessPreferOfferResponse> offerIds) {
		this.offerIds = offerIds;
	}

	public boolean isLimitedTrust() {
		return limitedTrust;
	}

	public void setLimitedTrust(boolean limitedTrust) {
		this.limitedTrust = limitedTrust;
	}

	public boolean isCredit() {
		return credit;
	}

	public void setCredit(boolean credit) {
		this.credit = credit;
	}

	public boolean isUseAlipay() {
		return useAlipay;
	}

	public void setUseAlipay(boolean useAlipay) {
		this.useAlipay = useAlipay;
	}

}
