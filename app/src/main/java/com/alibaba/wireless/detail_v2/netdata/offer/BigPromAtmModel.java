/*
 * Bean with no logic that holds one offer's display values for a big promotion. Every field stays
 * null, false or 0 until a setter fills it, so callers must handle unset values.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;

/**
 * 大促活动商品属性
 */
public class BigPromAtmModel {

    private String bkImg;//背景图
    private String activityName;
    /**
     * Kept as a String, so the sale count is shown as received and never parsed or formatted here.
     */
    private String saleCount;

    private boolean beforePro;//是否预热
    /**
     * Promotion price model, stored separately from any regular price the offer may have. It is
     * null when not supplied.
     */
    private OfferPriceModel priceModel;//活动价格模型

    public OfferPriceModel getPriceModel() {
        return priceModel;
    }

    public void setPriceModel(OfferPriceModel priceModel) {
        this.priceModel = priceModel;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    /**
     * Declared after its accessors. It defaults to 0, and no unit is fixed by this class.
     */
    private long countdown;

    public boolean isBeforePro() {
        return beforePro;
    }

    public void setBeforePro(boolean beforePro) {
        this.beforePro = beforePro;
    }

    public String getBkImg() {
        return bkImg;
    }

    public void setBkImg(String bkImg) {
        this.bkImg = bkImg;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }
}
