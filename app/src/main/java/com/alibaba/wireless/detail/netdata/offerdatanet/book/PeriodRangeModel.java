/*
 * Represents one entry of a booking period list, made up of a begin number, an end number and a
 * period string. Accessors route through surgeon$dispatch when InstrumentAPI.support accepts their
 * key on the static $surgeonFlag; otherwise they read or write the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.book;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PeriodRangeModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The setters accept any int pair, so readers cannot assume beginNum <= endNum. Both fields
     * start at 0 until they are set.
     */
    private int beginNum;
    private int endNum;
    private String period;

    public int getBeginNum() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatched result must be a non-null Integer, since the ternary's Object result is
        // cast and unboxed to int; the same rule holds for getEndNum.
        return (Integer) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[]{this}) : this.beginNum);
    }

    public int getEndNum() {
        ISurgeon surgeon = $surgeonFlag;
        return (Integer) (InstrumentAPI.support(surgeon, "3") ? surgeon.surgeon$dispatch("3", new Object[]{this}) : this.endNum);
    }

    public String getPeriod() {
        ISurgeon surgeon = $surgeonFlag;
        return (String) (InstrumentAPI.support(surgeon, "5") ? surgeon.surgeon$dispatch("5", new Object[]{this}) : this.period);
    }

    public void setBeginNum(int beginNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, beginNum});
        } else {
            this.beginNum = beginNum;
        }
    }

    public void setEndNum(int endNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, endNum});
        } else {
            this.endNum = endNum;
        }
    }

    public void setPeriod(String period) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, period});
        } else {
            this.period = period;
        }
    }
}
