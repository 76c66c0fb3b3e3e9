/*
 * Holds the data of one offer in a search result list as a mutable bean with no behaviour beyond
 * getters and setters. Numeric fields start at -1 and most object fields start at null, so callers
 * must check for those defaults before using a value. The two inner classes, ShiliTag and TagData,
 * are non-static, so each one needs an enclosing V6SearchOfferModel instance to be created. Only
 * isTopicMarketType derives a value, by reading the stored WapThemeInfoVO. The outer class and
 * both inner classes report their class initialization through ReportUtil, each with its own fixed
 * id.
 */
package com.alibaba.wireless.search.v6search.model;

import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign;
import com.alibaba.wireless.search.request.search.PriceSegment;
import com.alibaba.wireless.search.request.search.WapShopDataVO;
import com.alibaba.wireless.search.request.search.WapThemeInfoVO;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V6SearchOfferModel {
    static {
        // Runs once, when the class is first initialized, not once per instance; the numeric id is
        // passed to ReportUtil unchanged.
        ReportUtil.addClassCallTime(50889483);
    }

    /**
     * Non-static inner class, so an instance is created as outer.new ShiliTag() and keeps a
     * reference to that offer model; a fresh tag starts disabled with all three strings null.
     */
    public class ShiliTag{
        private boolean enable = false;
        private String name = null;
        private String type = null;
        private String typeText = null;

        static {
            // Like the outer class, this records its own initialization once, using a separate id.
            ReportUtil.addClassCallTime(-1199850942);
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeText() {
            return typeText;
        }

        public void setTypeText(String typeText) {
            this.typeText = typeText;
        }
    }

    private String loginId;
    private String bizType;

    /**
     * The snModel field is public, so code can also read or write it directly; both ways reach the
     * same field.
     */
    public void setSnModel(SnModel snModel) {
        this.snModel = snModel;
    }

    public SnModel getSnModel() {
        return snModel;
    }

    public SnModel snModel;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /**
     * These two flags are public and also have accessors; assigning the field directly skips the
     * setter.
     */
    public boolean priceLocked;
    public boolean picLocked;
    /**
     * Holds the int that pairs with the tbProfit string declared further down; it starts at 0
     * until setTbProfitColor runs.
     */
    private int tbProfitColor;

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

    private String memberId;
    private String postCategory;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPostCategory() {
        return postCategory;
    }

    public void setPostCategory(String postCategory) {
        this.postCategory = postCategory;
    }

    private String title = null;
    private String imgUrl = null;
    /**
     * Starts at -1, so a reader that sees getPrice() return -1 knows setPrice was never called,
     * because a real price of 0 comes back as 0.
     */
    private double price = -1;
    private String eurl = null;
    private String city = null;
    /**
     * Public, unlike its neighbours, so it can be read or set without getTbProfit/setTbProfit.
     */
    public String tbProfit = null;
    /**
     * Distance, deal count and trade count also start at -1 rather than 0, so a check such as
     * "value > 0" treats an unset value and a zero the same way.
     */
    private float distance = -1;
    private long dealNum = -1;
    private long tradeNum = -1;
    private String unit = null;// 单位
    private long offerID = -1;// 信息ID

    public static final int INT_TAGDATA_STYLE_BLUE = -7094037;
    public static final int INT_TAGDATA_STYLE_ORANGE = -616141;


    private ShowcaseTagModel showcaseTagModel;
    /**
     * Stays null until setTags runs, so getTags can return null, and code that loops over it must
     * check for that first.
     */
    private ArrayList<TagData> tags = null;

    /**
     * Null until setShiliTag runs, since the offer model never creates a ShiliTag by itself.
     */
    private ShiliTag shiliTag = null;

    /**
     * Backs getIsShowPop and setShowPop; the field name and the accessor names differ, but they
     * read and write only this flag.
     */
    private boolean isShowSameSimilar; // 是否有找同款找相似

    /**
     * Intended values for showTongkuan; its default of 0 equals TONGKUAN_NORMAL, and
     * setShowTongkuan stores any int it gets without checking it against these three.
     */
    public static final int TONGKUAN_NORMAL = 0;
    public static final int TONGKUAN_SHOW = 1;
    public static final int TONGKUAN_DISMISS = 2;

    private String type = null;

    private boolean isShowPicTag;// 有标记图片
    private String picTagURL;
    private int showTongkuan = 0;
    private String expoData;
    private String custId;
    /**
     * The same-design and similar-design response objects are kept exactly as passed in, and their
     * getters return the same references.
     */
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;
    private String companyName;

    public void setExpoData(String expoData) {
        this.expoData = expoData;
    }

    public String getExpoData() {
        return this.expoData;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustId() {
        return this.custId;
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

    /**
     * Read through getTpMember, not an is-prefixed getter; it defaults to false.
     */
    private boolean tpMember; //是否是同行会员
    private String tpYear; //同行会员加盟年限

    private PriceSegment gmvModel;
    private boolean businessInspection;//是否验商
    private boolean factoryInspection;  //是否验厂

    /**
     * Each of these lists stays null until its setter runs; the setter keeps the caller's list
     * reference, so later changes the caller makes to that list show up through the getter.
     */
    private List<String> buyerProtections;
    private List<String> serviceTags;
    private List<String> relaviteWords;
    private List<String> iecCertificates; //进出口组织证书
    private String individualText;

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

    private String shopRepurchaseRate;

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    public String getShopRepurchaseRate() {
        return shopRepurchaseRate;
    }

    public void setShopRepurchaseRate(String shopRepurchaseRate) {
        this.shopRepurchaseRate = shopRepurchaseRate;
    }

    public WapThemeInfoVO getWapThemeInfoVO() {
        return wapThemeInfoVO;
    }

    public void setWapThemeInfoVO(WapThemeInfoVO wapThemeInfoVO) {
        this.wapThemeInfoVO = wapThemeInfoVO;
    }

    private WapThemeInfoVO wapThemeInfoVO;

    public WapShopDataVO getWapShopDataVO() {
        return wapShopDataVO;
    }

    public void setWapShopDataVO(WapShopDataVO wapShopDataVO) {
        this.wapShopDataVO = wapShopDataVO;
    }

    private WapShopDataVO wapShopDataVO;

    /**
     * Returns true only when a WapThemeInfoVO is present and its themeOffer is true; the null
     * check short-circuits first, so with no theme info set the call returns false and throws
     * nothing.
     */
    public boolean isTopicMarketType() {
        return getWapThemeInfoVO() != null && getWapThemeInfoVO().themeOffer;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.showcaseTagModel = showcaseTagModel;
    }

    public List<SingleUserBsrIndexModel> getSingleUserBsrIndexs() {
        return singleUserBsrIndexs;
    }

    public void setSingleUserBsrIndexs(List<SingleUserBsrIndexModel> singleUserBsrIndexs) {
        this.singleUserBsrIndexs = singleUserBsrIndexs;
    }

    private List<SingleUserBsrIndexModel> singleUserBsrIndexs;

    public boolean isBusinessInspection() {
        return businessInspection;
    }

    public void setBusinessInspection(boolean businessInspection) {
        this.businessInspection = businessInspection;
    }

    public boolean isFactoryInspection() {
        return factoryInspection;
    }

    public void setFactoryInspection(boolean factoryInspection) {
        this.factoryInspection = factoryInspection;
    }

    public String getIndividualText() {
        return individualText;
    }

    public void setIndividualText(String individualText) {
        this.individualText = individualText;
    }

    public List<String> getRelaviteWords() {
        return relaviteWords;
    }

    public void setRelaviteWords(List<String> relaviteWords) {
        this.relaviteWords = relaviteWords;
    }

    public PriceSegment getGmvModel() {
        return gmvModel;
    }

    public void setGmvModel(PriceSegment gmvModel) {
        this.gmvModel = gmvModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDealNum() {
        return dealNum;
    }

    public void setDealNum(long dealNum) {
        this.dealNum = dealNum;
    }

    public long getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(long tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public long getOfferID() {
        return offerID;
    }

    public void setOfferID(long offerID) {
        this.offerID = offerID;
    }

    /**
     * Returns the isShowSameSimilar flag, which defaults to false.
     */
    public boolean getIsShowPop() {
        return isShowSameSimilar;
    }

    /**
     * Writes the isShowSameSimilar flag, so getIsShowPop returns the value passed here.
     */
    public void setShowPop(boolean isShowPop) {
        this.isShowSameSimilar = isShowPop;
    }

    public String getType() {
        return type;
    }

    public List<String> getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(List<String> serviceTags) {
        this.serviceTags = serviceTags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEurl() {
        return eurl;
    }

    public void setEurl(String eurl) {
        this.eurl = eurl;
    }

    public ShiliTag getShiliTag() {
        return shiliTag;
    }

    public void setShiliTag(ShiliTag shiliTag) {
        this.shiliTag = shiliTag;
    }

    public boolean isShowPicTag() {
        return isShowPicTag;
    }

    /**
     * Uses the setIsShowPicTag spelling, while the getter is isShowPicTag; both work on the same
     * field.
     */
    public void setIsShowPicTag(boolean isShowPicTag) {
        this.isShowPicTag = isShowPicTag;
    }

    public String getPicTagURL() {
        return picTagURL;
    }

    public void setPicTagURL(String picTagURL) {
        this.picTagURL = picTagURL;
    }

    public int getShowTongkuan() {
        return showTongkuan;
    }

    public void setShowTongkuan(int showTongkuan) {
        this.showTongkuan = showTongkuan;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * model's tags.
     */
    public ArrayList<TagData> getTags() {
        return tags;
    }

    /**
     * Replaces the whole list reference; passing null makes getTags return null again.
     */
    public void setTags(ArrayList<TagData> data) {
        tags = data;
    }

    public void setIecCertificates(List<String> iecCertificates) {
        this.iecCertificates = iecCertificates;
    }

    public List<String> getIecCertificates() {
        return iecCertificates;
    }

    /**
     * Non-static inner class that holds one tag's id, display name and numeric style; it is
     * created only through its three-argument constructor.
     */
    public class TagData {
        private String id = null;
        private String name = null;
        /**
         * Starts at -1, but the constructor always overwrites it, so -1 appears only when a caller
         * later passes -1 to setStyleId.
         */
        private int styleId = -1;

        static {
            ReportUtil.addClassCallTime(-2125597269);
        }

        /**
         * The style arrives as text and is parsed at construction: "3" gives styleId 3, while
         * null, "" or "blue" makes Integer.valueOf throw NumberFormatException, so no TagData is
         * created and the caller must handle that exception.
         */
        public TagData(String _id, String _name, String _style) {
            id = _id;
            name = _name;
            // Integer.valueOf returns an Integer, which is unboxed into the int field, and a
            // leading minus sign is accepted, so "-2" gives styleId -2.
            styleId = Integer.valueOf(_style);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStyleId() {
            return styleId;
        }

        public void setStyleId(int styleId) {
            this.styleId = styleId;
        }
    }

    /**
     * The offer's position stays -1 until setOfferIndex runs; nothing here checks that an index is
     * zero or more.
     */
    private int offerIndex = -1;

    public void setOfferIndex(int offerIndex) {
        this.offerIndex = offerIndex;
    }

    public int getOfferIndex() {
        return offerIndex;
    }

    private String melleRelUrl;

    public String getMelleRelUrl() {
        return melleRelUrl;
    }

    public void setMelleRelUrl(String melleRelUrl) {
        this.melleRelUrl = melleRelUrl;
    }

    /**
     * A second PriceSegment, kept apart from gmvModel; each has its own getter and setter, and
     * setting one does not change the other.
     */
    private PriceSegment gmvValue30Days;

    public PriceSegment getGmvValue30Days() {
        return gmvValue30Days;
    }

    public void setGmvValue30Days(PriceSegment gmvValue30Days) {
        this.gmvValue30Days = gmvValue30Days;
    }

    /**
     * Map from a string key to an Integer count or code; it stays null until set and is kept by
     * reference, and a get on a missing key returns null, not 0.
     */
    private Map<String, Integer> localServiceInfo;

    public Map<String, Integer> getLocalServiceInfo() {
        return localServiceInfo;
    }

    public void setLocalServiceInfo(Map<String, Integer> localServiceInfo) {
        this.localServiceInfo = localServiceInfo;
    }

    /**
     * Setter and getter come before the clickUrlExtend field, which stays null until this setter
     * runs.
     */
    public void setClickUrlExtend(String clickUrlExtend) {
        this.clickUrlExtend = clickUrlExtend;
    }


    public String getClickUrlExtend() {
        return clickUrlExtend;
    }

    private String clickUrlExtend;

    private String chargeType;

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }


    public String getChargeType() {
        return chargeType;
    }

    /**
     * Separate from eurl: setting one of these URLs leaves the other unchanged, so each must be
     * set on its own.
     */
    private String impressionEurl;

    public void setImpressionEurl(String impressionEurl) {
        this.impressionEurl = impressionEurl;
    }


    public String getImpressionEurl() {
        return impressionEurl;
    }

    /**
     * A plain URL field with no link to eurl, clickUrlExtend or impressionEurl; it is null until
     * setUrl runs.
     */
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }


    public String getUrl() {
        return url;
    }
}
