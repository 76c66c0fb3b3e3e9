/*
 * Holds one offer entry of a search result as a plain data object. Every field has a getter and
 * setter that read or write it directly, with no validation, copying or derived values. Nested
 * tag, design, shop, theme and price-segment objects are held by reference, so whatever a caller
 * passes to a setter is exactly what later readers get. Some fields start with explicit defaults
 * (zero counts, null strings, an empty tag list); the rest rely on Java's defaults of null, false
 * and zero.
 */
package com.alibaba.wireless.v5.request.search;

import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Accessors follow JavaBean naming except getTpMember, which uses a get prefix for a boolean, so
 * code that looks up accessors by name must expect both isX and getX forms here.
 */
public class WapOfferResultOffers implements IMTOPDataObject {
	private String bizType = null;
	/**
	 * Counts, ids and quantities are primitive longs that default to 0, so an unset value reads as
	 * 0 and cannot be told apart from a real zero.
	 */
	private long bookedCount = 0l;
	private String city = null;
	/**
	 * Distance and coordinates are kept as strings rather than numbers; any arithmetic needs the
	 * caller to parse them first, and null means the value was never set.
	 */
	private String distance = null;
	private String eurl = null;
	private long id = 0l;
	private String loginId = null;
	private String latitude = null;
	private String longitude = null;
	private String offerPicUrl = null;
	/**
	 * Starts as an empty list, so getOfferTags never returns null until setOfferTags stores null;
	 * the getter hands out this same list, so a caller that adds tags changes this object.
	 */
	private List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags>();
	/**
	 * Defaults to 0.0, so a missing price reads the same as a zero price; being a double it can
	 * carry rounding error, for example 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double price = 0.0;
	private long privateInfo = 0l;
	private String province = null;
	private long quantityBegin = 0l;
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag;
	/**
	 * priceLocked and picLocked are public and also have accessors, so a direct field write and a
	 * setter call change the same state and either can be used.
	 */
	public boolean priceLocked;
	public boolean picLocked;
	/**
	 * Unlike offerTags this list has no initializer, so getServiceTags returns null until
	 * setServiceTags is called.
	 */
	private List<String> serviceTags;
	private boolean showPicTag = false;
	private String picTagURL = null;

	private ShowcaseTagModel showcaseTagModel;
	
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;
	private String individualText;
	private String simpleSubject = null;
	private String type = null;
	private String unit = null;
	private String companyName;
	private boolean tpMember;
	private String tpYear;
	private List<String> buyerProtections;
	private String tbProfit;
	/**
	 * A plain int that defaults to 0 when unset; nothing here maps it to or checks it against any
	 * colour range.
	 */
	private int tbProfitColor;
	private boolean factoryInspection;
	private boolean businessInspection;
	private String shopRepurchaseRate;
	/**
	 * gmvValue and gmvValue30Days are separate PriceSegment references; setting one leaves the
	 * other untouched.
	 */
	private PriceSegment gmvValue;
	private WapShopDataVO wapShopDataVO;
	private WapThemeInfoVO wapThemeInfoVO;
	private String memberId;
	private String postCategory;
	private String expoData;
	private String custId;
	private List<String> iecCertificates;
	private String melleRelUrl;
	private PriceSegment gmvValue30Days;
	/**
	 * Null until setLocalServiceInfo is called; the map is stored and returned as is, so changes
	 * made through the getter affect this object.
	 */
	private Map<String,Integer> localServiceInfo;
	
	public String getBizType() {
		return bizType;
	}
	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
	
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	
	public boolean isPriceLocked() {
		return priceLocked;
	}
	public void setPriceLocked(boolean priceLocked) {
		this.priceLocked = priceLocked;
	}
	public boolean isPicLocked() {
		return picLocked;
	}
	public void setPicLocked(boolean picLocked) {
		this.picLocked = picLocked;
	}
	/**
	 * Returns the stored reference itself, which may be null.
	 */
	public List<String> getServiceTags() {
		return serviceTags;
	}
	public void setServiceTags(List<String> serviceTags) {
		this.serviceTags = serviceTags;
	}
	public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
		this.showcaseTagModel = showcaseTagModel;
	}
	public ShowcaseTagModel getShowcaseTagModel() {
		return showcaseTagModel;
	}
	public String getExpoData() {
		return expoData;
	}
	public void setExpoData(String expoData) {
		this.expoData = expoData;
	}
	public String getIndividualText() {
		return individualText;
	}
	public void setIndividualText(String individualText) {
		this.individualText = individualText;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setPostCategory(String postCategory) {
		this.postCategory = postCategory;
	}
	public String getPostCategory() {
		return postCategory;
	}
	public long getBookedCount() {
		return bookedCount;
	}
	public void setBookedCount(long bookedCount) {
		this.bookedCount = bookedCount;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getEurl() {
		return eurl;
	}
	public void setEurl(String eurl) {
		this.eurl = eurl;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getOfferPicUrl() {
		return offerPicUrl;
	}
	public void setOfferPicUrl(String offerPicUrl) {
		this.offerPicUrl = offerPicUrl;
	}
	public List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> getOfferTags() {
		return offerTags;
	}
	/**
	 * Replaces the default empty list outright, including with null, after which getOfferTags
	 * returns null.
	 */
	public void setOfferTags(List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags) {
		this.offerTags = offerTags;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public long getPrivateInfo() {
		return privateInfo;
	}
	public void setPrivateInfo(long privateInfo) {
		this.privateInfo = privateInfo;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public long getQuantityBegin() {
		return quantityBegin;
	}
	public void setQuantityBegin(long quantityBegin) {
		this.quantityBegin = quantityBegin;
	}
	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag getShiliTag() {
		return shiliTag;
	}
	public void setShiliTag(
			Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag) {
		this.shiliTag = shiliTag;
	}
	public boolean isShowPicTag() {
		return showPicTag;
	}
	public void setShowPicTag(boolean showPicTag) {
		this.showPicTag = showPicTag;
	}
	public String getSimpleSubject() {
		return simpleSubject;
	}
	public void setSimpleSubject(String simpleSubject) {
		this.simpleSubject = simpleSubject;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getPicTagURL() {
		return picTagURL;
	}
	public void setPicTagURL(String picTagURL) {
		this.picTagURL = picTagURL;
	}
	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign getSameDesign() {
		return sameDesign;
	}
	public void setSameDesign(
			Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign) {
		this.sameDesign = sameDesign;
	}
	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign getSimilarDesign() {
		return similarDesign;
	}
	public void setSimilarDesign(
			Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign) {
		this.similarDesign = similarDesign;
	}

	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	/**
	 * Returns false when never set, the same as an explicit false.
	 */
	public boolean getTpMember() {
		return tpMember;
	}
	public void setTpMember(boolean tpMember) {
		this.tpMember = tpMember;
	}
	public String getTpYear() {
		return tpYear;
	}
	public void setTpYear(String tpYear) {
		this.tpYear = tpYear;
	}
	public List<String> getBuyerProtections() {
		return buyerProtections;
	}
	public void setBuyerProtections(List<String> buyerProtections) {
		this.buyerProtections = buyerProtections;
	}
	public String getTbProfit() {
		return tbProfit;
	}
	public void setTbProfit(String tbProfit) {
		this.tbProfit = tbProfit;
	}
	public int getTbProfitColor() {
		return tbProfitColor;
	}
	public void setTbProfitColor(int tbProfitColor) {
		this.tbProfitColor = tbProfitColor;
	}
	public boolean isFactoryInspection() {
		return factoryInspection;
	}
	public void setFactoryInspection(boolean factoryInspection) {
		this.factoryInspection = factoryInspection;
	}
	public boolean isBusinessInspection() {
		return businessInspection;
	}
	public void setBusinessInspection(boolean businessInspection) {
		this.businessInspection = businessInspection;
	}
	public PriceSegment getGmvValue() {
		return gmvValue;
	}
	public void setGmvValue(PriceSegment gmvValue) {
		this.gmvValue = gmvValue;
	}
	public String getShopRepurchaseRate() {
		return shopRepurchaseRate;
	}
	public void setShopRepurchaseRate(String shopRepurchaseRate) {
		this.shopRepurchaseRate = shopRepurchaseRate;
	}
	public WapShopDataVO getWapShopDataVO() {
		return wapShopDataVO;
	}
	public void setWapShopDataVO(WapShopDataVO wapShopDataVO) {
		this.wapShopDataVO = wapShopDataVO;
	}
	public WapThemeInfoVO getWapThemeInfoVO() {
		return wapThemeInfoVO;
	}
	public void setWapThemeInfoVO(WapThemeInfoVO wapThemeInfoVO) {
		this.wapThemeInfoVO = wapThemeInfoVO;
	}
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public List<String> getIecCertificates() {
		return iecCertificates;
	}
	public void setIecCertificates(List<String> iecCertificates) {
		this.iecCertificates = iecCertificates;
	}
	public String getMelleRelUrl() {
		return melleRelUrl;
	}
	public void setMelleRelUrl(String melleRelUrl) {
		this.melleRelUrl = melleRelUrl;
	}
	public PriceSegment getGmvValue30Days() {
		return gmvValue30Days;
	}
	public void setGmvValue30Days(PriceSegment gmvValue30Days) {
		this.gmvValue30Days = gmvValue30Days;
	}
	/**
	 * Callers must check for null before reading entries, since no default map is created.
	 */
	public Map<String, Integer> getLocalServiceInfo() {
		return localServiceInfo;
	}
	public void setLocalServiceInfo(Map<String, Integer> localServiceInfo) {
		this.localServiceInfo = localServiceInfo;
	}
}
