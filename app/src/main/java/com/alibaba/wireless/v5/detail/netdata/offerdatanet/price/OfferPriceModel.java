/*
 * Holds an offer's price data: a display name, a sellable amount, current and original PriceModel
 * lists, two flags and a price type. The four public string constants are never read in this
 * class, and priceType is a free String that nothing here checks against them. The accessors store
 * and return values unchanged, so both lists are null until set and are shared with the caller
 * rather than copied.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.price;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferPriceModel implements Serializable, IMTOPDataObject {

    public static final String SKU_PRICE = "skuPrice";

    public static final String TAG_SKU_PRICE = "tagSkuPrice";

    public static final String RANGE_PRICE = "rangePrice";

    public static final String DSKU_PRICE = "dskuPrice";
    // 在蓝色价格下端显示当前价格的文字描述
    private String currentPriceName;

    // 在手机端中显示的可售卖数量
    private int availableAmount;

    // 当前用户所能看到的手机端可用价格列表（已经扣除了对应规格的折扣等信息）
    private List<PriceModel> currentPrices;

    // 是否包含手机端特惠（此字段为true时才在页面中显示“特惠”标识）
    private boolean hasPromPrice;

    // 是否为会员特价
    private boolean memberPrice;

    // 原始价格（不含折扣），一般使用currentPrices字段
    private List<PriceModel> originalPrices;

    // 价格类型
    private String priceType;

    public String getCurrentPriceName() {
        return currentPriceName;
    }

    public void setCurrentPriceName(String currentPriceName) {
        this.currentPriceName = currentPriceName;
    }

    public int getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(int availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this model.
     */
    public List<PriceModel> getCurrentPrices() {
        return currentPrices;
    }

    public void setCurrentPrices(List<PriceModel> currentPrices) {
        this.currentPrices = currentPrices;
    }

    public boolean isHasPromPrice() {
        return hasPromPrice;
    }

    public void setHasPromPrice(boolean hasPromPrice) {
        this.hasPromPrice = hasPromPrice;
    }

    public boolean isMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(boolean memberPrice) {
        this.memberPrice = memberPrice;
    }

    public List<PriceModel> getOriginalPrices() {
        return originalPrices;
    }

    public void setOriginalPrices(List<PriceModel> originalPrices) {
        this.originalPrices = originalPrices;
    }

    /**
     * Returns whatever string was last set, or null if it never was.
     */
    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

}
