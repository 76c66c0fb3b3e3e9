/*
 * Serializable holder for a boolean canSkuCalculate flag and two optional Integer limits. Each of
 * the six accessors checks InstrumentAPI.support on the static $surgeonFlag under its own key, "1"
 * through "6". When supported, it uses surgeon$dispatch with the instance (and any argument)
 * instead of the field.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class SelleVioParam implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private boolean canSkuCalculate;

    public boolean isCanSkuCalculate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast to Boolean and unboxed, matching the primitive return
            // type.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.canSkuCalculate;
    }

    public void setCanSkuCalculate(boolean canSkuCalculate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The argument is boxed for the Object[], and the method returns without storing it.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(canSkuCalculate)});
            return;
        }
        this.canSkuCalculate = canSkuCalculate;
    }

    /**
     * Boxed so that null can mean "not set"; callers that unbox it must check for null first.
     */
    private Integer personalLimit;

    public Integer getPersonalLimit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.personalLimit;
    }

    public void setPersonalLimit(Integer personalLimit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, personalLimit});
            return;
        }
        this.personalLimit = personalLimit;
    }

    private Integer promotionLimit;

    public Integer getPromotionLimit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.promotionLimit;
    }

    public void setPromotionLimit(Integer promotionLimit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, promotionLimit});
            return;
        }
        this.promotionLimit = promotionLimit;
    }
}
