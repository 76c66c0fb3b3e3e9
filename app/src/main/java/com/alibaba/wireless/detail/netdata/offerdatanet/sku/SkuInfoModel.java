/*
 * Holds one SKU's trading data. This covers its id and spec id, a list price and a discount price,
 * counts for sale, booking and selection, the chosen trade services as a fastjson JSONArray, and
 * an AdditionInfo holder with an industry icon. getIndustryIcon reads through additionInfo, so
 * callers need no null check on that holder. Every accessor first tests InstrumentAPI.support for
 * its key on the static $surgeonFlag shared by all instances. When that test passes,
 * surgeon$dispatch gets this plus any argument, its result is returned, and the field is neither
 * read nor written.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuInfoModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until setAdditionInfo runs or data fills it; getIndustryIcon handles that case.
     */
    private AdditionInfo additionInfo;
    private int canBookCount;
    /**
     * A boxed Double, unlike price, so a missing discount can be null rather than 0.0; callers
     * must check for null before unboxing.
     */
    private Double discountPrice;
    /**
     * A primitive double, so it reads 0.0 when never set and cannot express absence.
     */
    private double price;
    private int saleCount;
    /**
     * Held as a long, while saleCount and canBookCount are int, so its getter unboxes a Long from
     * a dispatched result.
     */
    private long selectCount;
    /**
     * Kept as a raw fastjson array with no typed element model; the getter returns the stored
     * array itself, not a copy.
     */
    private JSONArray selectedTradeServices;
    private long skuId;
    private String specId;

    /**
     * A nested holder whose public field getIndustryIcon reads directly. It implements
     * Serializable so that a SkuInfoModel holding one can still be serialized.
     */
    public static class AdditionInfo implements IMTOPDataObject, Serializable {
        public String industryIcon;
    }

    public AdditionInfo getAdditionInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return (AdditionInfo) (InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this}) : this.additionInfo);
    }

    public int getCanBookCount() {
        ISurgeon surgeon = $surgeonFlag;
        return (Integer) (InstrumentAPI.support(surgeon, "14") ? surgeon.surgeon$dispatch("14", new Object[]{this}) : this.canBookCount);
    }

    public Double getDiscountPrice() {
        ISurgeon surgeon = $surgeonFlag;
        // Can return null, so an expression such as getDiscountPrice() * 2 throws
        // NullPointerException unless it is checked first.
        return (Double) (InstrumentAPI.support(surgeon, "12") ? surgeon.surgeon$dispatch("12", new Object[]{this}) : this.discountPrice);
    }

    public String getIndustryIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Copies the field into a local so that the null check and the read use the same
        // reference, even if setAdditionInfo runs in between.
        AdditionInfo additionInfo = this.additionInfo;
        // Without an AdditionInfo the icon is null, not an empty string; for example, a model
        // built with only setSkuId returns null here.
        if (additionInfo == null) {
            return null;
        }
        return additionInfo.industryIcon;
    }

    public double getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatched result must be a non-null Double, since it is cast and unboxed to double.
        // The int and long getters have the same rule with Integer and Long.
        return (Double) (InstrumentAPI.support(surgeon, "6") ? surgeon.surgeon$dispatch("6", new Object[]{this}) : this.price);
    }

    public int getSaleCount() {
        ISurgeon surgeon = $surgeonFlag;
        return (Integer) (InstrumentAPI.support(surgeon, "16") ? surgeon.surgeon$dispatch("16", new Object[]{this}) : this.saleCount);
    }

    public long getSelectCount() {
        ISurgeon surgeon = $surgeonFlag;
        return (Long) (InstrumentAPI.support(surgeon, "18") ? surgeon.surgeon$dispatch("18", new Object[]{this}) : this.selectCount);
    }

    public JSONArray getSelectedTradeServices() {
        ISurgeon surgeon = $surgeonFlag;
        return (JSONArray) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this}) : this.selectedTradeServices);
    }

    public long getSkuId() {
        ISurgeon surgeon = $surgeonFlag;
        return (Long) (InstrumentAPI.support(surgeon, "8") ? surgeon.surgeon$dispatch("8", new Object[]{this}) : this.skuId);
    }

    public String getSpecId() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "10") ? surgeon.surgeon$dispatch("10", new Object[]{this}) : this.specId);
    }

    public void setAdditionInfo(AdditionInfo additionInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, additionInfo});
        } else {
            this.additionInfo = additionInfo;
        }
    }

    public void setCanBookCount(int canBookCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, canBookCount});
        } else {
            this.canBookCount = canBookCount;
        }
    }

    public void setDiscountPrice(Double discountPrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            // Null is accepted and stored as is, which leaves getDiscountPrice returning null.
            surgeon.surgeon$dispatch("13", new Object[]{this, discountPrice});
        } else {
            this.discountPrice = discountPrice;
        }
    }

    public void setPrice(double price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, price});
        } else {
            this.price = price;
        }
    }

    public void setSaleCount(int saleCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, saleCount});
        } else {
            this.saleCount = saleCount;
        }
    }

    public void setSelectCount(long selectCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, selectCount});
        } else {
            this.selectCount = selectCount;
        }
    }

    public void setSelectedTradeServices(JSONArray selectedTradeServices) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, selectedTradeServices});
        } else {
            this.selectedTradeServices = selectedTradeServices;
        }
    }

    public void setSkuId(long skuId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, skuId});
        } else {
            this.skuId = skuId;
        }
    }

    public void setSpecId(String specId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, specId});
        } else {
            this.specId = specId;
        }
    }
}
