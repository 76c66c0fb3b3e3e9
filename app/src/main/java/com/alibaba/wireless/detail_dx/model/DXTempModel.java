/*
 * Holds the values of one offer detail page as a plain mutable bean: seller and company identity,
 * price and sales text, cart and coupon links, category and scene selection, images and promotion
 * data. Each field is read and written only through its own getter and setter, with no validation,
 * conversion or defaulting beyond Java's. Reference fields start as null and boolean flags as
 * false until a caller sets them. No method combines fields, so the order of setter calls does not
 * matter.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so each instance starts empty and is filled field
 * by field through the setters.
 */
public class DXTempModel {

    private String companyName;
    private String mellerelUrl;
    private String chtChannelUrl;
    /**
     * chtOffer, canApplyChtCoupon and saleOut are independent flags; nothing here stops, for
     * example, saleOut and canApplyChtCoupon from both being true.
     */
    private boolean chtOffer;
    private boolean canApplyChtCoupon;
    private boolean saleOut;
    /**
     * Price is kept as a String, so it is returned exactly as given and is never parsed, rounded
     * or compared as a number here.
     */
    private String price;
    private String addCartUrl;
    private String applyCouponUrl;
    private String jzCouponId;

    /**
     * No code here ties the scene model to selectedScene or sceneKey, so setting one leaves the
     * others unchanged.
     */
    private OfferSceneModel offerSceneModel;

    /**
     * The list passed to setOfferImgList is stored as is, not copied, so later changes to it by
     * its owner show through getOfferImgList.
     */
    private List<OfferImg> offerImgList;
    private String offerId;
    private String sk;
    /**
     * defaultOfferImg is not derived from offerImgList; it stays null unless its own setter is
     * called.
     */
    private String defaultOfferImg;

    private String selectedScene;

    private String sceneKey;

    private String topCategoryId;
    private String postCategoryId;

    /**
     * Like price, the sold count is text and is returned without formatting.
     */
    private String saledCountStr;
    /**
     * collectActivity and activityId are set separately; a false flag does not clear activityId.
     */
    private boolean collectActivity;

    private String activityId;

    /**
     * The three seller identifiers are stored side by side with no check that they match one
     * seller.
     */
    private String sellerMemberId;
    private String sellerUserId;
    private String sellerLoginId;
    private String businessType;
    private String offerTitle;
    private String offerUnit;
    /**
     * consignOffer and consignListUrl are independent; the URL may be set while the flag is false.
     */
    private boolean consignOffer;
    private String consignListUrl;
    private String questionInfo;
    private String skuPromotionText;
    /**
     * Keeps the JSONArray reference handed in, so edits to that array after setting are visible to
     * readers of this model.
     */
    private JSONArray aggregatePromotionInfo;

    public boolean isChtOffer() {
        return chtOffer;
    }

    public void setChtOffer(boolean chtOffer) {
        this.chtOffer = chtOffer;
    }

    public boolean isSaleOut() {
        return saleOut;
    }

    public void setSaleOut(boolean saleOut) {
        this.saleOut = saleOut;
    }


    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSelectedScene() {
        return selectedScene;
    }

    public void setSelectedScene(String selectedScene) {
        this.selectedScene = selectedScene;
    }

    public String getPostCategoryId() {
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        this.postCategoryId = postCategoryId;
    }


    public String getSellerMemberId() {
        return sellerMemberId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        this.sellerMemberId = sellerMemberId;
    }

    public String getAddCartUrl() {
        return addCartUrl;
    }

    public void setAddCartUrl(String addCartUrl) {
        this.addCartUrl = addCartUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getApplyCouponUrl() {
        return applyCouponUrl;
    }

    public void setApplyCouponUrl(String applyCouponUrl) {
        this.applyCouponUrl = applyCouponUrl;
    }

    public String getJzCouponId() {
        return jzCouponId;
    }

    public void setJzCouponId(String jzCouponId) {
        this.jzCouponId = jzCouponId;
    }

    public String getChtChannelUrl() {
        return chtChannelUrl;
    }

    public void setChtChannelUrl(String chtChannelUrl) {
        this.chtChannelUrl = chtChannelUrl;
    }

    public String getMellerelUrl() {
        return mellerelUrl;
    }

    public void setMellerelUrl(String mellerelUrl) {
        this.mellerelUrl = mellerelUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDefaultOfferImg(String defaultOfferImg) {
        this.defaultOfferImg = defaultOfferImg;
    }

    public OfferSceneModel getOfferSceneModel() {
        return offerSceneModel;
    }

    public void setOfferSceneModel(OfferSceneModel offerSceneModel) {
        this.offerSceneModel = offerSceneModel;
    }

    public List<OfferImg> getOfferImgList() {
        return offerImgList;
    }

    public void setOfferImgList(List<OfferImg> offerImgList) {
        this.offerImgList = offerImgList;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getDefaultOfferImg() {
        return defaultOfferImg;
    }

    public String getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public String getSaledCountStr() {
        return saledCountStr;
    }

    public void setSaledCountStr(String saledCountStr) {
        this.saledCountStr = saledCountStr;
    }

    public boolean isCollectActivity() {
        return collectActivity;
    }

    public void setCollectActivity(boolean collectActivity) {
        this.collectActivity = collectActivity;
    }

    public String getSellerLoginId() {
        return sellerLoginId;
    }

    public void setSellerLoginId(String sellerLoginId) {
        this.sellerLoginId = sellerLoginId;
    }

    public String getOfferUnit() {
        return offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public boolean isCanApplyChtCoupon() {
        return canApplyChtCoupon;
    }

    public void setCanApplyChtCoupon(boolean canApplyChtCoupon) {
        this.canApplyChtCoupon = canApplyChtCoupon;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Unlike the other boolean accessors this one uses a get prefix; there is no isConsignOffer
     * method.
     */
    public boolean getConsignOffer() {
        return this.consignOffer;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in
     * consignOffer.
     */
    public void setConsignOffer(boolean hasConsignOffer) {
        this.consignOffer = hasConsignOffer;
    }

    public String getConsignListUrl() {
        return consignListUrl;
    }

    public void setConsignListUrl(String consignListUrl) {
        this.consignListUrl = consignListUrl;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(String questionInfo) {
        this.questionInfo = questionInfo;
    }

    public String getSkuPromotionText() {
        return skuPromotionText;
    }

    public void setSkuPromotionText(String skuPromotionText) {
        this.skuPromotionText = skuPromotionText;
    }

    /**
     * Returns the same array instance last set, or null, so modifying it modifies this model's
     * promotion data.
     */
    public JSONArray getAggregatePromotionInfo() {
        return aggregatePromotionInfo;
    }

    public void setAggregatePromotionInfo(JSONArray aggregatePromotionInfo) {
        this.aggregatePromotionInfo = aggregatePromotionInfo;
    }
}
