/*
 * Holds one search result offer as a flat bean for the v5 search list, built from either of two
 * mtop result item classes by the static transToSearchOfferModel overloads. The v5-package
 * overload converts its argument into the current WapOfferResultOffers by a fastjson round trip
 * and hands it to the other overload. That overload copies fields through setters, rebuilding
 * offer tags and the shili tag as inner-class objects tied to the new model. Numeric fields start
 * at -1 and reference fields at null, so a reader can tell a value that was never set apart from a
 * real zero.
 */
package com.alibaba.wireless.search.v5search.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign;
import com.alibaba.wireless.search.request.search.PriceSegment;
import com.alibaba.wireless.search.request.search.WapOfferResultOffers;
import com.alibaba.wireless.search.request.search.WapShopDataVO;
import com.alibaba.wireless.search.request.search.WapThemeInfoVO;
import com.alibaba.wireless.search.v6search.model.SingleUserBsrIndexModel;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable bean with no synchronization; every field is reached only through the accessors
 * below or, for priceLocked, picLocked and tbProfit, also directly.
 */
public class SearchOfferModel {
    private String title = null;
    private String imgUrl = null;
    /**
     * Price, distance, dealNum, tradeNum, offerID and offerIndex all start at -1, so a model built
     * without the converter reports -1 rather than 0 for each of them.
     */
    private double price = -1;
    private ArrayList<TagData> tags = null;
    private String eurl = null;
    private ShiliTag shiliTag = null;
    /**
     * Read and written only through getIsShowPop and setShowPop; the converter never sets it, so
     * converted offers keep false.
     */
    private boolean isShowSameSimilar;
    private String city = null;
    private float distance = -1;
    private long dealNum = -1;
    private long tradeNum = -1;
    private String unit = null;
    private long offerID = -1;
    private String type = null;
    private PriceSegment gmvModel;

    private boolean isShowPicTag;
    private String picTagURL;
    private List<String> serviceTags;
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;
    private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;
    private int itemType;
    private String pageId;
    private String loginId;
    /**
     * Holds one of the three TONGKUAN constants below; the int default of 0 equals
     * TONGKUAN_NORMAL, so a model nobody set reports that state.
     */
    private int showTongkuan;
    public static final int TONGKUAN_NORMAL = 0;//不显示同款按钮
    public static final int TONGKUAN_SHOW = 1;//显示同款按钮
    public static final int TONGKUAN_DISMISS = 2;//哪儿都看不到同款
    private String bizType;
    /**
     * These three fields are public and also have getters and setters, so direct writes and setter
     * calls change the same value.
     */
    public boolean priceLocked;
    public boolean picLocked;
    public String tbProfit = null;
    public static final int INT_TAGDATA_STYLE_BLUE = 0xff93c0eb;
    public static final int INT_TAGDATA_STYLE_ORANGE = 0xfff69933;
    private int tbProfitColor;
    private String abtest_info;
    private String memberId;
    private String postCategory;
    private ShowcaseTagModel showcaseTagModel;//橱窗字段
    private List<SingleUserBsrIndexModel> singleUserBsrIndexs; //BSR
    private String shopRepurchaseRate;//店铺回头客率
    private String custId;
    private String individualText;
    private List<String> relaviteWords;

    private String companyName;
    private WapThemeInfoVO wapThemeInfoVO;
    private WapShopDataVO wapShopDataVO;
    private String expoData;
    private boolean factoryInspection;//支持验厂
    private boolean businessInspection;//支持验商

    private List<String> buyerProtections;// 保障

    private boolean tpMember;

    private String tpYear;

    private List<String> iecCertificates;
    private int offerIndex = -1;//排名
    private String melleRelUrl;
    /**
     * Non-static inner class, so each instance needs an enclosing SearchOfferModel and is created
     * as outer.new ShiliTag(), as the converter does.
     */
    public class ShiliTag{
        /**
         * A new ShiliTag is disabled and has null text until the setters fill it.
         */
        private boolean enable = false;
        private String name = null;
        private String type = null;
        private String typeText = null;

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
    /**
     * Also a non-static inner class; the converter builds one per offer tag with
     * searchOfferModel.new TagData(...).
     */
    public class TagData {
        private String id = null;
        private String name = null;
        private int styleId = -1;

        /**
         * Takes styleId as text and parses it to an int, so a tag whose style arrives as "2" is
         * stored with styleId 2.
         */
        public TagData(String id, String name, String styleId) {
            this.id = id;
            this.name = name;
            // Integer.valueOf throws NumberFormatException for a null or non-numeric string, and
            // that exception leaves the constructor and the converter that called it.
            this.styleId = Integer.valueOf(styleId);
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

    public String getAbtest_info() {
        return abtest_info;
    }

    public void setAbtest_info(String abtest_info) {
        this.abtest_info = abtest_info;
    }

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

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.showcaseTagModel = showcaseTagModel;
    }

    public List<SingleUserBsrIndexModel> getSingleUserBsrIndexs() {
        return singleUserBsrIndexs;
    }

    public void setSingleUserBsrIndexs(List<SingleUserBsrIndexModel> singleUserBsrIndexs) {
        this.singleUserBsrIndexs = singleUserBsrIndexs;
    }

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
     * Returns isShowSameSimilar; the getter and setter names do not follow the field name, so bean
     * tools that map by name see a property other than the field.
     */
    public boolean getIsShowPop() {
        return isShowSameSimilar;
    }

    public void setShowPop(boolean isShowSameSimilar) {
        this.isShowSameSimilar = isShowSameSimilar;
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

    public void setIsShowPicTag(boolean isShowPicTag) {
        this.isShowPicTag = isShowPicTag;
    }

    public String getPicTagURL() {
        return picTagURL;
    }

    public void setPicTagURL(String picTagURL) {
        this.picTagURL = picTagURL;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Compare the result with TONGKUAN_NORMAL, TONGKUAN_SHOW and TONGKUAN_DISMISS; no check keeps
     * other ints out.
     */
    public int getShowTongkuan() {
        return showTongkuan;
    }

    public void setShowTongkuan(int showTongkuan) {
        this.showTongkuan = showTongkuan;
    }

    /**
     * Null when the source offer had no tags; the converter leaves it null instead of setting an
     * empty list.
     */
    public ArrayList<TagData> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagData> tags) {
        this.tags = tags;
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

    public List<String> getBuyerProtections() {
        return buyerProtections;
    }

    public void setBuyerProtections(List<String> buyerProtections) {
        this.buyerProtections = buyerProtections;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    /**
     * The same for an offer in the v5 search's older class of the result item (v5.request.search):
     * both hold the one mtop item, so it is read through its JSON fields into the current class.
     */
    public static SearchOfferModel transToSearchOfferModel(com.alibaba.wireless.v5.request.search.WapOfferResultOffers offerResultItem){
        // A null source gives null, as in the other overload, so callers must check the result
        // before use.
        if (offerResultItem == null){
            return null;
        }
        // fastjson writes the old object out as a JSON string and parses it as the current class,
        // matching fields by name; values with no matching name in the current class do not reach
        // the model.
        return transToSearchOfferModel(JSON.parseObject(JSON.toJSONString(offerResultItem), WapOfferResultOffers.class));
    }

    public static SearchOfferModel transToSearchOfferModel(WapOfferResultOffers offerResultItem){
        // Returns null for null input instead of an empty model, so a caller cannot tell a missing
        // item from a failed one by the model's -1 defaults.
        if (offerResultItem == null){
            return null;
        }
        // Each call builds a fresh model; nothing is cached or shared between offers.
        SearchOfferModel searchOfferModel = new SearchOfferModel();
        searchOfferModel.setOfferID(offerResultItem.getId());
        searchOfferModel.setCity(offerResultItem.getCity());
        // A one-element array holding -1, read only once below, so converted offers always carry a
        // distance of -1.
        float[] arr = {-1};
        searchOfferModel.setGmvModel(offerResultItem.getGmvValue());
        searchOfferModel.setWapThemeInfoVO(offerResultItem.getWapThemeInfoVO());
        searchOfferModel.setWapShopDataVO(offerResultItem.getWapShopDataVO());
        searchOfferModel.setExpoData(offerResultItem.getExpoData());

        // Tags are built only when the list exists and has at least one entry; for a null or empty
        // list the model's tags stay null.
        if (offerResultItem.getOfferTags() != null && offerResultItem.getOfferTags().size() > 0){
            // The list is sized to the tag count, so three source tags give an ArrayList of
            // capacity three filled in source order.
            searchOfferModel.setTags(new ArrayList<TagData>(offerResultItem.getOfferTags().size()));
            for (Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersOfferTags model:offerResultItem.getOfferTags()) {
                // Each source tag's id, name and style text go through the TagData constructor, so
                // one tag with a non-numeric style stops the whole conversion.
                searchOfferModel.getTags().add(searchOfferModel.new TagData(model.getId(),model.getName(),model.getStyleId()));
            }
        }

        // The shili tag is copied field by field into a new inner ShiliTag; with no source shili
        // tag, the model's shiliTag stays null.
        if (offerResultItem.getShiliTag() != null){
            ShiliTag shiliTag = searchOfferModel.new ShiliTag();
            shiliTag.setEnable(offerResultItem.getShiliTag().isEnable());
            shiliTag.setName(offerResultItem.getShiliTag().getName());
            shiliTag.setType(offerResultItem.getShiliTag().getType());
            shiliTag.setTypeText(offerResultItem.getShiliTag().getTypeText());
            searchOfferModel.setShiliTag(shiliTag);
        }
        // The remaining values pass straight from the source getters to the setters, without null
        // checks or defaults.
        searchOfferModel.setLoginId(offerResultItem.getLoginId());
        searchOfferModel.setBizType(offerResultItem.getBizType());
        searchOfferModel.setServiceTags(offerResultItem.getServiceTags());
        searchOfferModel.setIsShowPicTag(offerResultItem.isShowPicTag());
        // Applies the -1 held in arr, not a value taken from the source offer.
        searchOfferModel.setDistance(arr[0]);
        // Source names differ from model names here: bookedCount becomes dealNum, offerPicUrl
        // becomes imgUrl, simpleSubject becomes title and quantityBegin becomes tradeNum.
        searchOfferModel.setDealNum(offerResultItem.getBookedCount());
        searchOfferModel.setImgUrl(offerResultItem.getOfferPicUrl());
        searchOfferModel.setEurl(offerResultItem.getEurl());
        searchOfferModel.setPicLocked(offerResultItem.isPicLocked());
        searchOfferModel.setPriceLocked(offerResultItem.isPriceLocked());
        searchOfferModel.setPrice(offerResultItem.getPrice());
        searchOfferModel.setTitle(offerResultItem.getSimpleSubject());
        searchOfferModel.setType(offerResultItem.getType());
        // The offer's beginning quantity is stored as tradeNum, so getTradeNum returns that
        // quantity and not a count of trades.
        searchOfferModel.setTradeNum(offerResultItem.getQuantityBegin());
        searchOfferModel.setUnit(offerResultItem.getUnit());
        searchOfferModel.setPicTagURL(offerResultItem.getPicTagURL());
        searchOfferModel.setTbProfit(offerResultItem.getTbProfit());
        searchOfferModel.setTbProfitColor(offerResultItem.getTbProfitColor());
        searchOfferModel.setFactoryInspection(offerResultItem.isFactoryInspection());
        searchOfferModel.setBusinessInspection(offerResultItem.isBusinessInspection());
        searchOfferModel.setCompanyName(offerResultItem.getCompanyName());
        searchOfferModel.setSameDesign(offerResultItem.getSameDesign());
        searchOfferModel.setSimilarDesign(offerResultItem.getSimilarDesign());
        searchOfferModel.setTpMember(offerResultItem.getTpMember());
        searchOfferModel.setTpYear(offerResultItem.getTpYear());
        searchOfferModel.setBuyerProtections(offerResultItem.getBuyerProtections());
        searchOfferModel.setIndividualText(offerResultItem.getIndividualText());
        searchOfferModel.setShowcaseTagModel(offerResultItem.getShowcaseTagModel());
        searchOfferModel.setMemberId(offerResultItem.getMemberId());
        searchOfferModel.setPostCategory(offerResultItem.getPostCategory());
        searchOfferModel.setShopRepurchaseRate(offerResultItem.getShopRepurchaseRate());
        searchOfferModel.setCustId(offerResultItem.getCustId());
        searchOfferModel.setMelleRelUrl(offerResultItem.getMelleRelUrl());
        // itemType, pageId, abtest_info, singleUserBsrIndexs, relaviteWords, iecCertificates,
        // offerIndex, showTongkuan and the same/similar pop flag are not set here and keep their
        // defaults unless the caller sets them afterwards.
        return searchOfferModel;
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

    public WapShopDataVO getWapShopDataVO() {
        return wapShopDataVO;
    }

    public void setWapShopDataVO(WapShopDataVO wapShopDataVO) {
        this.wapShopDataVO = wapShopDataVO;
    }

    /**
     * True only when theme info is present and its themeOffer flag is set; a model without theme
     * info reports false instead of throwing.
     */
    public boolean isTopicMarketType(){
        return getWapThemeInfoVO() != null && getWapThemeInfoVO().themeOffer;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getExpoData() {
        return expoData;
    }

    public void setExpoData(String expoData) {
        this.expoData = expoData;
    }

    /**
     * Never filled by the converter, so it stays null unless a caller sets it.
     */
    public List<String> getIecCertificates() {
        return iecCertificates;
    }

    public void setIecCertificates(List<String> iecCertificates) {
        this.iecCertificates = iecCertificates;
    }

    /**
     * The rank stays -1 until a caller sets it, because neither converter overload assigns it.
     */
    public void setOfferIndex(int offerIndex) {
        this.offerIndex = offerIndex;
    }

    public int getOfferIndex() {
        return offerIndex;
    }

    /**
     * Copied from the source's melleRelUrl as the converter's last step and otherwise left null.
     */
    public String getMelleRelUrl() {
        return melleRelUrl;
    }

    public void setMelleRelUrl(String melleRelUrl) {
        this.melleRelUrl = melleRelUrl;
    }
}
