/*
 * Describes booking terms: a minimum and a maximum amount held as strings, and a list of
 * PeriodRangeModel entries that each pair a number range with a period string. Getters and setters
 * hand off to surgeon$dispatch when InstrumentAPI.support accepts their key on the shared static
 * $surgeonFlag; otherwise they touch the field directly.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.book;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BookPeriodModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    private String maxAmount;
    private String minAmount;
    /**
     * Null until setPeriodList runs or data fills it, so callers should check it before iterating.
     */
    private List<PeriodRangeModel> periodList;

    public String getMaxAmount() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this}) : this.maxAmount);
    }

    public String getMinAmount() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this}) : this.minAmount);
    }

    public List<PeriodRangeModel> getPeriodList() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the stored list itself, so changes a caller makes to it show up in this model.
        // The raw List cast does not check the element type of a dispatched result.
        return (List) (InstrumentAPI.support(surgeon, "5") ? surgeon.surgeon$dispatch("5", new Object[]{this}) : this.periodList);
    }

    public void setMaxAmount(String maxAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, maxAmount});
        } else {
            this.maxAmount = maxAmount;
        }
    }

    public void setMinAmount(String minAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, minAmount});
        } else {
            this.minAmount = minAmount;
        }
    }

    public void setPeriodList(List<PeriodRangeModel> periodList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, periodList});
        } else {
            // Keeps the caller's list reference rather than a copy, so later changes the caller
            // makes to that list show through getPeriodList.
            this.periodList = periodList;
        }
    }
}
