/*
 * Mtop data object for minimum and maximum amounts kept as strings. The getters put a "--"
 * placeholder in place of a missing value, and isEmpty reports whether both amounts are missing.
 * Each of the five methods checks InstrumentAPI.support on the static $surgeonFlag under its own
 * key, "1" through "5", and uses surgeon$dispatch when supported.
 */
package com.alibaba.wireless.detail_dx.model.reserve;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReserveScaleModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String maxAmount;
    private String minAmount;

    public String getMaxAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // TextUtils.isEmpty treats null and "" alike, so maxAmount "200" returns "200" while null
        // or "" returns "--". The getters never return an empty value, so emptiness must be tested
        // with isEmpty().
        return TextUtils.isEmpty(this.maxAmount) ? "--" : this.maxAmount;
    }

    public String getMinAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return TextUtils.isEmpty(this.minAmount) ? "--" : this.minAmount;
    }

    public boolean isEmpty() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // True only when both amounts are null or empty; with minAmount "10" and maxAmount null it
        // is false, while getMaxAmount still gives "--".
        return TextUtils.isEmpty(this.minAmount) && TextUtils.isEmpty(this.maxAmount);
    }

    public void setMaxAmount(String maxAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, maxAmount});
            return;
        }
        this.maxAmount = maxAmount;
    }

    public void setMinAmount(String minAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, minAmount});
            return;
        }
        this.minAmount = minAmount;
    }
}
