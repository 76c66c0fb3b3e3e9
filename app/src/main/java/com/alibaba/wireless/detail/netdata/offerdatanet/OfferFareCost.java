/*
 * Carries one fare entry for an offer as two strings, a type and a cost, marked as an mtopsdk data
 * object. Each accessor checks the static $surgeonFlag hook under ids "1" to "4" before falling
 * back to the plain field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferFareCost implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    private String type;
    /**
     * cost is kept as a String, so no numeric parsing or currency handling happens here. An empty
     * or non-numeric value is stored and returned unchanged.
     */
    private String cost;

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getCost() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return cost;
    }

    public void setCost(String cost) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, cost});
            return;
        }
        this.cost = cost;
    }
}
