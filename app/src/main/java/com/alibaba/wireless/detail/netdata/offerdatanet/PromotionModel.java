/*
 * Holds a promotion's description and its start and end times as three strings, marked as an
 * mtopsdk data object. Each getter and setter checks the static $surgeonFlag hook under its own
 * id, "1" to "6", and uses the field only when the hook does not claim that id.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PromotionModel implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * "promotionDesc": "支持大小额批发采购",
     "startTime": "2017-08-31 00:00:00",
     "endTime": "2017-09-15 00:00:00"
     */
    private String promotionDesc;
    /**
     * startTime and endTime stay as text in the form shown in the comment above. No parsing or
     * time-zone handling is done, and nothing checks that the start comes before the end, so
     * comparing them is left to callers.
     */
    private String startTime;
    private String endTime;

    public String getPromotionDesc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, promotionDesc});
            return;
        }
        this.promotionDesc = promotionDesc;
    }

    public String getStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return startTime;
    }

    public void setStartTime(String startTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
    }

    public String getEndTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return endTime;
    }

    public void setEndTime(String endTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, endTime});
            return;
        }
        this.endTime = endTime;
    }
}
