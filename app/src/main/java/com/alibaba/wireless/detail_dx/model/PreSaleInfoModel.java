/*
 * Carries an offer's pre-sale deposit data: price strings, deposit amount and rate, final-payment
 * time window, a countdown, a pre-sale flag, a unit and a list of tiered PriceAmount entries. It
 * implements IMTOPDataObject and ComponentData, and PriceAmount also implements IMTOPDataObject.
 * Each accessor first asks InstrumentAPI whether $surgeonFlag supports its key. If so, the call
 * goes to surgeon$dispatch and the field is skipped. Otherwise the field is read or assigned as
 * is. getRealPrice adds no field of its own. It returns originalMaxPrice, so that value feeds two
 * getters.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 预售定金
 */
public class PreSaleInfoModel implements IMTOPDataObject, ComponentData {
    /**
     * Shared by all instances and excluded from serialization by transient; every accessor checks
     * it through InstrumentAPI.support before it is dereferenced.
     */
    private transient static ISurgeon $surgeonFlag;

    /**
     * Prices, amounts, rates and times are held as String, so callers must parse them; nothing
     * here checks their format or that a minimum is below a maximum.
     */
    private String originalMaxPrice;
    private String promotionHint;
    private String finalMinPrice;
    /**
     * The only long scalar; its getter expects a Long back from the dispatcher and its setter
     * boxes the value into the argument array.
     */
    private long countdown;
    private String currentPromotionPrice;
    private String startAmount;
    private String currentQuantity;
    private String depositAmount;
    private String finalPayEndTime;
    private String finalPayStartTime;
    private String depositRate;
    private String lv1PriceDecreaseRate;
    private boolean preSale;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns that same
     * object, so changes made through either side are seen by the other, and null is passed
     * through unchanged.
     */
    private List<PriceAmount> priceAmountList;
    private String unit;

    /**
     * Entry type for priceAmountList with public fields and no accessors, so unlike the outer
     * class its reads and writes never pass through the dispatch guard; unset int fields stay 0
     * and unset strings stay null.
     */
    public static class PriceAmount implements IMTOPDataObject {
        public int amount;
        public String price;
        public String label;
        public int level;
    }

    //region Getters and setters
    public String getOriginalMaxPrice() {
        // Keys run from "1" to "31" in method order, not field order: currentPromotionPrice's
        // getter uses "9" while its setter, placed after getRealPrice, uses "13", so keys cannot
        // be inferred from field names.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return originalMaxPrice;
    }

    public void setOriginalMaxPrice(String originalMaxPrice) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, originalMaxPrice});
            return;
        }
        this.originalMaxPrice = originalMaxPrice;
    }

    public String getPromotionHint() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return promotionHint;
    }

    public void setPromotionHint(String promotionHint) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, promotionHint});
            return;
        }
        this.promotionHint = promotionHint;
    }

    public String getFinalMinPrice() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return finalMinPrice;
    }

    public void setFinalMinPrice(String finalMinPrice) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, finalMinPrice});
            return;
        }
        this.finalMinPrice = finalMinPrice;
    }

    public long getCountdown() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            // The result must be a non-null Long; a boxed Integer would throw ClassCastException,
            // and null would throw NullPointerException when unboxed.
            return (Long) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return countdown;
    }

    public void setCountdown(long countdown) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, countdown});
            // countdown is autoboxed to Long in the argument array.
            return;
        }
        this.countdown = countdown;
    }

    public String getCurrentPromotionPrice() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return currentPromotionPrice;
    }

    public String getStartAmount() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, startAmount});
            return;
        }
        this.startAmount = startAmount;
    }

    /**
     * Without dispatch this returns originalMaxPrice, the same value as getOriginalMaxPrice;
     * currentPromotionPrice and finalMinPrice are not consulted, so setOriginalMaxPrice changes
     * both results at once.
     */
    public String getRealPrice() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        return originalMaxPrice;
    }

    /**
     * Placed after getRealPrice, so it takes key "13" rather than the key next to its getter's
     * "9".
     */
    public void setCurrentPromotionPrice(String currentPromotionPrice) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, currentPromotionPrice});
            return;
        }
        this.currentPromotionPrice = currentPromotionPrice;
    }

    public String getCurrentQuantity() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return currentQuantity;
    }

    public void setCurrentQuantity(String currentQuantity) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, currentQuantity});
            return;
        }
        this.currentQuantity = currentQuantity;
    }

    public String getDepositAmount() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
        }
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, depositAmount});
            return;
        }
        this.depositAmount = depositAmount;
    }

    public String getFinalPayEndTime() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return (String) $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        }
        return finalPayEndTime;
    }

    public void setFinalPayEndTime(String finalPayEndTime) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, finalPayEndTime});
            return;
        }
        this.finalPayEndTime = finalPayEndTime;
    }

    public String getFinalPayStartTime() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return finalPayStartTime;
    }

    public void setFinalPayStartTime(String finalPayStartTime) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, finalPayStartTime});
            return;
        }
        this.finalPayStartTime = finalPayStartTime;
    }

    public String getDepositRate() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            return (String) $surgeonFlag.surgeon$dispatch("22", new Object[]{this});
        }
        return depositRate;
    }

    public void setDepositRate(String depositRate) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, depositRate});
            return;
        }
        this.depositRate = depositRate;
    }

    public String getLv1PriceDecreaseRate() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (String) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return lv1PriceDecreaseRate;
    }

    public void setLv1PriceDecreaseRate(String lv1PriceDecreaseRate) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, lv1PriceDecreaseRate});
            return;
        }
        this.lv1PriceDecreaseRate = lv1PriceDecreaseRate;
    }

    public boolean isPreSale() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            // The cast needs a non-null Boolean from the dispatcher, or unboxing throws
            // NullPointerException.
            return (Boolean) $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
        }
        return preSale;
    }

    public void setPreSale(boolean preSale) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            // preSale is boxed to Boolean so it can be placed in the Object[].
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, preSale});
            return;
        }
        this.preSale = preSale;
    }

    public List<PriceAmount> getPriceAmountList() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            // The result is cast to the raw List, so element types are not checked here; a list
            // with non-PriceAmount items fails only where an element is used as PriceAmount.
            return (List) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        return priceAmountList;
    }

    public void setPriceAmountList(List<PriceAmount> priceAmountList) {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            // The list reference is handed to the dispatcher as is, with no copy.
            $surgeonFlag.surgeon$dispatch("29", new Object[]{this, priceAmountList});
            return;
        }
        this.priceAmountList = priceAmountList;
    }

    public void setUnit(String unit) {
        // setUnit comes before getUnit, so the setter holds key "30" and the getter "31", the
        // reverse of the getter-first order used above.
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30", new Object[]{this, unit});
            return;
        }
        this.unit = unit;
    }

    public String getUnit() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return (String) $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
        return unit;
    }
    //endregion
}
