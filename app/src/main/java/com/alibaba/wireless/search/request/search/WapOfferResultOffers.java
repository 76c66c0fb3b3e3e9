/*
 * Models a single offer in the offers search result: identity, pricing, location, pictures, seller
 * details, trade figures, badges and ad-tracking strings. Every field sits behind a plain getter
 * and setter with no validation or copying, so list and map fields are shared with whoever set or
 * reads them. Only offerTags starts as an empty list; other collections and objects start null,
 * numbers at 0 and booleans at false, which is what callers see for any value never set.
 */
package com.alibaba.wireless.search.request.search;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags;
import com.alibaba.wireless.search.v6search.model.SnModel;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WapOfferResultOffers implements IMTOPDataObject {

    private String bizType = null;

    /**
     * Count kept as a long; it is 0 both when unset and when truly zero, so the two cases cannot
     * be told apart here.
     */
    private long bookedCount = 0;

    private String city = null;

    /**
     * Kept as text rather than a number, so any unit or formatting comes with the value and
     * nothing here converts it.
     */
    private String distance = null;

    /**
     * One of several URL strings on the offer, alongside impressionEurl, clickUrlExtend, url and
     * melleRelUrl; none is parsed or checked here.
     */
    private String eurl = null;

    /**
     * Numeric id defaulting to 0, so 0 is the value seen for an offer whose id was never set.
     */
    private long id = 0;

    private String loginId = null;

    /**
     * Both coordinates are strings, so callers parse them before any distance math, and either may
     * be null.
     */
    private String latitude = null;
    private String longitude = null;
    /**
     * Picture address as a string; picTagURL is a separate field and neither is checked.
     */
    private String offerPicUrl = null;
    /**
     * The one collection with an initializer, so getOfferTags returns an empty list rather than
     * null until setOfferTags replaces it.
     */
    private List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags = new ArrayList<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags>();
    /**
     * Stored as a double that defaults to 0, so an unset price reads as 0.0.
     */
    private double price = 0;
    /**
     * A long defaulting to 0; the class attaches no meaning to particular values.
     */
    private long privateInfo = 0;
    private String province = null;
    private long quantityBegin = 0;
    /**
     * Single tag object, unlike the offerTags list, and null until set.
     */
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag;
    /**
     * Boolean switch paired with picTagURL; the class does not require a URL to be present when
     * this is true.
     */
    private boolean showPicTag = false;
    private String picTagURL = null;
    private String simpleSubject = null;
    private String type = null;
    private String unit = null;
    /**
     * Public although it also has isPriceLocked and setPriceLocked, so direct assignment can
     * change it without going through the setter; the same holds for picLocked.
     */
    public boolean priceLocked;
    public boolean picLocked;
    private ShowcaseTagModel showcaseTagModel;
    /**
     * sameDesign and similarDesign are separate references; either, both or neither may be set.
     */
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;

    /**
     * Opaque string carried through unchanged; the class never reads its content.
     */
    private String expoData;
    private String memberId;
    private String postCategory;
    private String companyName;
    /**
     * Its getter is getTpMember rather than an is-prefixed name, unlike the other booleans here;
     * tpYear beside it is a string, not a number.
     */
    private boolean tpMember;
    private String tpYear;
    private String melleRelUrl;
    /**
     * This and the two lists after it start null, so callers must check for null as well as for
     * empty.
     */
    private List<String> serviceTags;
    private List<String> iecCertificates;
    private List<String> buyerProtections;
    private String tbProfit;
    /**
     * Kept as an int beside the tbProfit text; this class does not decode it, and it is 0 when
     * unset.
     */
    private int tbProfitColor;
    /**
     * Both trade figures are PriceSegment objects, null until set, and independent: setting one
     * leaves the other unchanged.
     */
    private PriceSegment gmvValue;
    private PriceSegment gmvValue30Days;//30天交易额
    /**
     * Two separate flags, both false by default.
     */
    private boolean factoryInspection;
    private boolean businessInspection;
    /**
     * Held as a string, so any formatting comes with the value and nothing here computes it.
     */
    private String shopRepurchaseRate;
    /**
     * Points to a WapShopDataVO, whose fields are public and can be changed after this offer holds
     * it.
     */
    private WapShopDataVO wapShopDataVO;//经营属性
    private WapThemeInfoVO wapThemeInfoVO;

    private SnModel wapSn;

    /**
     * Maps string keys to Integer values; because the values are boxed, get returns null for a
     * missing key, and unboxing that into an int throws a NullPointerException.
     */
    private Map<String, Integer> localServiceInfo;

    /**
     * 客户ID
     */
    private String custId;

    private String individualText;

    private String clickUrlExtend;

    /**
     * Text only; nothing here switches on its value.
     */
    private String chargeType;

    private String impressionEurl;

    private String url;

    static {
        ReportUtil.addClassCallTime(-1399159718);
        ReportUtil.addClassCallTime(-350052935);
    }

    /**
     * Empty no-argument constructor, so an instance can be created first and filled through
     * setters, leaving every field at the default set in its declaration.
     */
    public WapOfferResultOffers() {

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

    public SnModel getWapSn() {
        return wapSn;
    }

    public void setWapSn(SnModel wapSn) {
        this.wapSn = wapSn;
    }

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

    /**
     * No check for 0 or negative ids.
     */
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

    /**
     * Returns the stored list itself, so adding or removing tags through the result changes this
     * offer.
     */
    public List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> getOfferTags() {
        return offerTags;
    }

    /**
     * Stores the given reference as is; passing null discards the default empty list and makes
     * getOfferTags return null.
     */
    public void setOfferTags(List<Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags> offerTags) {
        this.offerTags = offerTags;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Accepts any double, including negative values or NaN, without checks.
     */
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

    public void setShiliTag(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersShiliTag shiliTag) {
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

    public void setSameDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign) {
        this.sameDesign = sameDesign;
    }

    public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign getSimilarDesign() {
        return similarDesign;
    }

    public void setSimilarDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign) {
        this.similarDesign = similarDesign;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }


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

    /**
     * Returns null when never set, unlike getOfferTags.
     */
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
     * Shared map reference; callers that edit it edit this offer's state.
     */
    public Map<String, Integer> getLocalServiceInfo() {
        return localServiceInfo;
    }

    public void setLocalServiceInfo(Map<String, Integer> localServiceInfo) {
        this.localServiceInfo = localServiceInfo;
    }

    public String getClickUrlExtend() {
        return clickUrlExtend;
    }

    public void setClickUrlExtend(String clickUrlExtend) {
        this.clickUrlExtend = clickUrlExtend;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setImpressionEurl(String impressionEurl) {
        this.impressionEurl = impressionEurl;
    }

    public String getImpressionEurl() {
        return impressionEurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
