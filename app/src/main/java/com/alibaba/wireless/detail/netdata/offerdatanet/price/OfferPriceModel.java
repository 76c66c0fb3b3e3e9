/*
 * Carries the price block of an offer: display strings for banner, corner badge and unit, a stock
 * count, promotion and member flags, two lists of PriceModel entries, a price type, a minimum sale
 * price and a tag. Each getter and setter pair owns two string keys, odd for the getter and even
 * for the setter, from 1 to 26. Each accessor hands the call to surgeon$dispatch when
 * InstrumentAPI.support accepts its key for $surgeonFlag, and otherwise reads or writes its
 * backing field directly. No method validates or copies what it stores, so strings and lists are
 * kept as given and may be null.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.price;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferPriceModel implements IMTOPDataObject, Serializable {
    /**
     * Shared by every instance; while it is unset or declines a key, every accessor below falls
     * through to its plain field access.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Candidate values for priceType. Nothing in this class compares against them, so callers must
     * match getPriceType against these strings themselves.
     */
    public static final String DSKU_PRICE = "dskuPrice";
    public static final String RANGE_PRICE = "rangePrice";
    public static final String SKU_PRICE = "skuPrice";
    /**
     * 标签价
     */
    public static final String TAG_SKU_PRICE = "tagSkuPrice";

    public String getBannerImgUrl() {
        ISurgeon surgeon = $surgeonFlag;
        // The getter passes only this to the hook, and the hook's result is cast to String as
        // returned.
        return (String) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this}) : this.bannerImgUrl);
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        // The setter passes this followed by the new value. When the hook handles the call, the
        // field is left untouched.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bannerImgUrl});
        } else {
            this.bannerImgUrl = bannerImgUrl;
        }
    }

    public String getPriceCornerDesc() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this}) : this.priceCornerDesc);
    }

    public void setPriceCornerDesc(String priceCornerDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, priceCornerDesc});
        } else {
            this.priceCornerDesc = priceCornerDesc;
        }
    }

    public String getBegainUnit() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the unit exactly as set; no default is supplied for a null or empty value.
        return (String) (InstrumentAPI.support(surgeon, "5") ? surgeon.surgeon$dispatch("5", new Object[]{this}) : this.begainUnit);
    }

    public void setBegainUnit(String begainUnit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, begainUnit});
        } else {
            this.begainUnit = begainUnit;
        }
    }

    public String getCurrentPriceName() {
        ISurgeon surgeon = $surgeonFlag;
        // Each key pairs with exactly one accessor, so renumbering a key changes which hook branch
        // that accessor reaches.
        return (String) (InstrumentAPI.support(surgeon, "7") ? surgeon.surgeon$dispatch("7", new Object[]{this}) : this.currentPriceName);
    }

    public void setCurrentPriceName(String currentPriceName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, currentPriceName});
        } else {
            this.currentPriceName = currentPriceName;
        }
    }

    public int getAvailableAmount() {
        ISurgeon surgeon = $surgeonFlag;
        // The hook's result is unboxed from Integer. A null or non-Integer result throws here
        // instead of falling back to the field.
        return InstrumentAPI.support(surgeon, "9") ? ((Integer) surgeon.surgeon$dispatch("9", new Object[]{this})).intValue() : this.availableAmount;
    }

    public void setAvailableAmount(int availableAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            // The primitive argument is boxed with Integer.valueOf because the dispatch array
            // holds only objects.
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(availableAmount)});
        } else {
            this.availableAmount = availableAmount;
        }
    }

    public List<PriceModel> getCurrentPrices() {
        ISurgeon surgeon = $surgeonFlag;
        // The hook's result is cast to a raw List, so its element type is not checked until a
        // caller reads a PriceModel out of it.
        return (List) (InstrumentAPI.support(surgeon, "11") ? surgeon.surgeon$dispatch("11", new Object[]{this}) : this.currentPrices);
    }

    public void setCurrentPrices(List<PriceModel> currentPrices) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, currentPrices});
        } else {
            // Stores the caller's list itself, so later changes to that list show through
            // getCurrentPrices.
            this.currentPrices = currentPrices;
        }
    }

    public boolean isHasPromPrice() {
        ISurgeon surgeon = $surgeonFlag;
        // As with the int getter, a null or non-Boolean result from the hook throws instead of
        // reading hasPromPrice.
        return InstrumentAPI.support(surgeon, "13") ? ((Boolean) surgeon.surgeon$dispatch("13", new Object[]{this})).booleanValue() : this.hasPromPrice;
    }

    public void setHasPromPrice(boolean hasPromPrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            // The flag is boxed with Boolean.valueOf before dispatch.
            surgeon.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(hasPromPrice)});
        } else {
            this.hasPromPrice = hasPromPrice;
        }
    }

    public boolean isMemberPrice() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "15") ? ((Boolean) surgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue() : this.memberPrice;
    }

    public void setMemberPrice(boolean memberPrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(memberPrice)});
        } else {
            this.memberPrice = memberPrice;
        }
    }

    public List<PriceModel> getOriginalPrices() {
        ISurgeon surgeon = $surgeonFlag;
        // Kept separately from currentPrices; nothing here checks that the two lists have the same
        // length or order.
        return (List) (InstrumentAPI.support(surgeon, "17") ? surgeon.surgeon$dispatch("17", new Object[]{this}) : this.originalPrices);
    }

    public void setOriginalPrices(List<PriceModel> originalPrices) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, originalPrices});
        } else {
            this.originalPrices = originalPrices;
        }
    }

    public String getPriceType() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the raw string; comparing it with the constants above is left to the caller.
        return (String) (InstrumentAPI.support(surgeon, "19") ? surgeon.surgeon$dispatch("19", new Object[]{this}) : this.priceType);
    }

    public void setPriceType(String priceType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, priceType});
        } else {
            this.priceType = priceType;
        }
    }

    public String getMinSalePrice() {
        ISurgeon surgeon = $surgeonFlag;
        // Held as a string with no parsing; PriceModel.getDoublePrice shows how a numeric price is
        // read from a string.
        return (String) (InstrumentAPI.support(surgeon, "21") ? surgeon.surgeon$dispatch("21", new Object[]{this}) : this.minSalePrice);
    }

    public void setMinSalePrice(String minSalePrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, minSalePrice});
        } else {
            this.minSalePrice = minSalePrice;
        }
    }

    public String getPrivatePriceDesc() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "23") ? surgeon.surgeon$dispatch("23", new Object[]{this}) : this.privatePriceDesc);
    }

    public void setPrivatePriceDesc(String privatePriceDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, privatePriceDesc});
        } else {
            this.privatePriceDesc = privatePriceDesc;
        }
    }

    /**
     * 获取主推标识
     */
    public String getSuperTag() {
        ISurgeon surgeon = $surgeonFlag;
        // Keys 25 and 26 are the last pair; a new accessor would need keys the hook also knows.
        return (String) (InstrumentAPI.support(surgeon, "25") ? surgeon.surgeon$dispatch("25", new Object[]{this}) : this.superTag);
    }

    /**
     * 设置主推标识
     */
    public void setSuperTag(String superTag) {
        ISurgeon surgeon = $surgeonFlag;
        // Like every setter here, this assigns without checks, so null clears the tag.
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, superTag});
        } else {
            this.superTag = superTag;
        }
    }

    /**
     * banner图
     */
    private String bannerImgUrl;
    /**
     * 降价角标
     */
    private String priceCornerDesc;
    /**
     * 起采单位
     */
    private String begainUnit;
    /**
     * 促销价信息的名称
     */
    private String currentPriceName;
    /**
     * 总可售库存
     */
    private int availableAmount;
    /**
     * 当前价格数组
     */
    private List<PriceModel> currentPrices;
    /**
     * true表示存在促销价
     */
    private boolean hasPromPrice;
    /**
     * true表示存在会员价
     */
    private boolean memberPrice;
    /**
     * 原始价格数组
     */
    private List<PriceModel> originalPrices;

    /**
     * 价格类型
     */
    private String priceType;

    /**
     * 最小售卖价
     */
    private String minSalePrice;

    /**
     * 实惠价格文案
     */
    private String privatePriceDesc;

    /**
     * 主推标签
     */
    private String superTag;
}
