/*
 * Holds the data the consignment section shows and acts on. Fields marked UIField are exposed for
 * view binding, while the private fields, reached through getters and setters, keep what the
 * component needs when a button is tapped, such as ids, the channel list, URLs and distribution
 * parameters.
 */
package com.alibaba.wireless.detail_v2.component.fxconsign;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.ActivityDetailItem;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxChannelItem;
import com.alibaba.wireless.detail_v2.netdata.offer.sku.FxParam;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class FxConsignVM implements ComponentData {
    /**
     * Three fixed channel slots; each visibility starts GONE and the converter sets it VISIBLE
     * only when a channel fills that slot.
     */
    @UIField
    public String itemText1;
    @UIField
    public int itemVisibility1 = View.GONE;
    @UIField
    public String itemText2;
    @UIField
    public int itemVisibility2 = View.GONE;
    @UIField
    public String itemText3;
    @UIField
    public int itemVisibility3 = View.GONE;
    /**
     * Button icon and description copied from the consign model; a non-empty icon also sets
     * hasCoupon.
     */
    @UIField
    public String btnIcon;
    @UIField
    public String btnDesc;
    /**
     * 是否有quan
     */
    @UIField
    public boolean hasCoupon;
    @UIField
    public String activityDesc;

    /**
     * The whole offer is kept so the component can decide from it which share flow to start.
     */
    private OfferModel offerModel;
    /**
     * Channel list as received; the component turns each item into a share channel when
     * forwarding.
     */
    private List<FxChannelItem> channelItems;
    private List<ActivityDetailItem> displayInfo;//活动简介
    private String sellerId;//卖家Id
    private String offerId;//商品Id
    /**
     * Coupon application URL, copied into every share channel built from channelItems.
     */
    private String activityUrl;
    /**
     * Supplies the distribution scene id for the share screen; null when the offer has no order
     * parameters.
     */
    private FxParam fxParam;
    private String bizType;
    /**
     * Passed with btnImgUrl, targetLinkUrl and the offer id to CybConsignManager.
     */
    private String displayUrl;
    private String btnImgUrl;
    private String targetLinkUrl;

    /**
     * Computed on each read rather than stored, so it follows activityDesc; false for null or an
     * empty string.
     */
    @UIField(bindKey = "activityDescVisible")
    public boolean activityDescVisible() {
        return !TextUtils.isEmpty(activityDesc);
    }

    public OfferModel getOfferModel() {
        return offerModel;
    }

    public void setOfferModel(OfferModel offerModel) {
        this.offerModel = offerModel;
    }

    public List<FxChannelItem> getChannelItems() {
        return channelItems;
    }

    public void setChannelItems(List<FxChannelItem> channelItems) {
        this.channelItems = channelItems;
    }

    public List<ActivityDetailItem> getDisplayInfo() {
        return displayInfo;
    }

    public void setDisplayInfo(List<ActivityDetailItem> displayInfo) {
        this.displayInfo = displayInfo;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public FxParam getFxParam() {
        return fxParam;
    }

    public void setFxParam(FxParam fxParam) {
        this.fxParam = fxParam;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getBtnImgUrl() {
        return btnImgUrl;
    }

    public void setBtnImgUrl(String btnImgUrl) {
        this.btnImgUrl = btnImgUrl;
    }

    public String getTargetLinkUrl() {
        return targetLinkUrl;
    }

    public void setTargetLinkUrl(String targetLinkUrl) {
        this.targetLinkUrl = targetLinkUrl;
    }
}
