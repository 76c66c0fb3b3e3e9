/*
 * Holds one recommended offer as fastjson fills it from the MTOP reply, with plain getters and
 * setters and no computation. GuessPreferListOffer reads the image URL, subject, price, detail URL
 * and id from it to build a list item, and GuessPreferCompanyResponse nests lists of it under each
 * supplier. Counts such as favorites, sale quantity and click score arrive as text, while the
 * windowed sales totals are longs. extendAttr keeps an untyped JSON object.
 */
package com.alibaba.wireless.v5.home.guessprefer.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GuessPreferOfferResponse implements IMTOPDataObject {

	/**
	 * An untyped fastjson object whose values are read by key. It is null when the reply has no
	 * such entry, so check it before calling its getters.
	 */
	private JSONObject extendAttr;
	/**
	 * Copied unchanged into GuessPreferListOffer.id.
	 */
	private String offerId;
	private String categoryId;// 类目id
	/**
	 * Becomes the title of the list item; showTitle is not used by GuessPreferListOffer.
	 */
	private String subject;// 主标题
	private String showTitle;// 副标题
	/**
	 * Copied unchanged into GuessPreferListOffer.logoSrc.
	 */
	private String offerImageUrl;// offer缩略图地址
	private String offerFavoriteCnt;// offer关注数
	/**
	 * Text, not a number. GuessPreferListOffer.setPrice prepends ￥ only when the text lacks it and
	 * skips null.
	 */
	private String rmbPrice;// offer价格
	private String alg; // 算法相关
	/**
	 * This and the following count-like values are Strings, so any arithmetic or ordering on them
	 * requires parsing first.
	 */
	private String saleQuantity;// 销量
	private String bookedCount;// 预约
	private String sampleDataMap;// 样片
	private String tbCusts;
	private String buyerMemberidNum;// 采购意向
	private String ctrScore;// 点击率
	private String actionTimes;// 数采结算
	private String spuId;// 商品id
	private String trustType;// 诚信通
	/**
	 * Primitive booleans default to false, so a flag the server omits is indistinguishable from an
	 * explicit false.
	 */
	private boolean limitedTrust;
	private boolean credit;
	private boolean useAlipay;
	private boolean etc;
	/**
	 * The windowed totals are primitive longs, so a window the server leaves out reads as 0 rather
	 * than null.
	 */
	private long sales7Day;//7日销量
	private long sales14Day;//14日销量
	private long sales30Day;//30日销量
	private long sales60Day;//60日销量
	private long sales90Day;//90日销量
	private long sales180Day;//180日销量
	/**
	 * Copied unchanged into GuessPreferListOffer.detailUrl.
	 */
	private String offerDetailUrl; //offer详情页地址
	public JSONObject getExtendAttr() {
		return extendAttr;
	}

	public void setExtendAttr(JSONObject extendAttr) {
		this.extendAttr = extendAttr;
	}

	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public String getOfferImageUrl() {
		return offerImageUrl;
	}

	public void setOfferImageUrl(String offerImageUrl) {
		this.offerImageUrl = offerImageUrl;
	}

	public String getOfferFavoriteCnt() {
		return offerFavoriteCnt;
	}

	public void setOfferFavoriteCnt(String offerFavoriteCnt) {
		this.offerFavoriteCnt = offerFavoriteCnt;
	}

	public String getRmbPrice() {
		return rmbPrice;
	}

	/**
	 * Stores the text exactly as given. Adding the currency sign happens only in
	 * GuessPreferListOffer.setPrice, so values read back from here never gain a sign.
	 */
	public void setRmbPrice(String rmbPrice) {
		
		this.rmbPrice = rmbPrice;
	}

	public String getAlg() {
		return alg;
	}

	public void setAlg(String alg) {
		this.alg = alg;
	}

	public String getSaleQuantity() {
		return saleQuantity;
	}

	public void setSaleQuantity(String saleQuantity) {
		this.saleQuantity = saleQuantity;
	}

	public String getBookedCount() {
		return bookedCount;
	}

	public void setBookedCount(String bookedCount) {
		this.bookedCount = bookedCount;
	}

	public String getSampleDataMap() {
		return sampleDataMap;
	}

	public void setSampleDataMap(String sampleDataMap) {
		this.sampleDataMap = sampleDataMap;
	}

	public String getTbCusts() {
		return tbCusts;
	}

	public void setTbCusts(String tbCusts) {
		this.tbCusts = tbCusts;
	}

	public String getBuyerMemberidNum() {
		return buyerMemberidNum;
	}

	public void setBuyerMemberidNum(String buyerMemberidNum) {
		this.buyerMemberidNum = buyerMemberidNum;
	}

	public String getCtrScore() {
		return ctrScore;
	}

	public void setCtrScore(String ctrScore) {
		this.ctrScore = ctrScore;
	}

	public String getActionTimes() {
		return actionTimes;
	}

	public void setActionTimes(String actionTimes) {
		this.actionTimes = actionTimes;
	}

	public String getSpuId() {
		return spuId;
	}

	public void setSpuId(String spuId) {
		this.spuId = spuId;
	}

	public String getTrustType() {
		return trustType;
	}

	public void setTrustType(String trustType) {
		this.trustType = trustType;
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

	public boolean isEtc() {
		return etc;
	}

	public void setEtc(boolean etc) {
		this.etc = etc;
	}

	public long getSales7Day() {
		return sales7Day;
	}

	public void setSales7Day(long sales7Day) {
		this.sales7Day = sales7Day;
	}

	public long getSales14Day() {
		return sales14Day;
	}

	public void setSales14Day(long sales14Day) {
		this.sales14Day = sales14Day;
	}

	public long getSales30Day() {
		return sales30Day;
	}

	public void setSales30Day(long sales30Day) {
		this.sales30Day = sales30Day;
	}

	public long getSales60Day() {
		return sales60Day;
	}

	public void setSales60Day(long sales60Day) {
		this.sales60Day = sales60Day;
	}

	public long getSales90Day() {
		return sales90Day;
	}

	public void setSales90Day(long sales90Day) {
		this.sales90Day = sales90Day;
	}

	public long getSales180Day() {
		return sales180Day;
	}

	public void setSales180Day(long sales180Day) {
		this.sales180Day = sales180Day;
	}

	public String getOfferDetailUrl() {
		return offerDetailUrl;
	}

	public void setOfferDetailUrl(String offerDetailUrl) {
		this.offerDetailUrl = offerDetailUrl;
	}

	

}
