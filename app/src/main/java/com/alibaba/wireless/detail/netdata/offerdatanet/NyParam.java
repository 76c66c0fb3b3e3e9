/*
 * Holds four string values: flow, sampleType, activityId and tsOrderRecordId. It only stores and
 * returns them. It implements both IMTOPDataObject and java.io.Serializable. Each accessor first
 * offers the call to the $surgeonFlag hook under its own key, with getters on odd keys "1" to "7"
 * and each setter on the next even key. Otherwise the accessor reads or writes the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * members can then make earlier serialized instances fail to deserialize.
 */
public class NyParam implements IMTOPDataObject, Serializable {
    /**
     * Static, so it is never part of the serialized form.
     */
    private static transient ISurgeon $surgeonFlag;
    private String activityId;
    private String flow;
    private String sampleType;
    private String tsOrderRecordId;

    public String getActivityId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Returns null until setActivityId has stored a value; the other getters behave the same
        // way for their fields.
        return this.activityId;
    }

    public String getFlow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.flow;
    }

    public String getSampleType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.sampleType;
    }

    public String getTsOrderRecordId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.tsOrderRecordId;
    }

    public void setActivityId(String activityId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, activityId});
            return;
        }
        this.activityId = activityId;
    }

    public void setFlow(String flow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, flow});
            return;
        }
        this.flow = flow;
    }

    public void setSampleType(String sampleType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sampleType});
            return;
        }
        this.sampleType = sampleType;
    }

    public void setTsOrderRecordId(String tsOrderRecordId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, tsOrderRecordId});
            return;
        }
        this.tsOrderRecordId = tsOrderRecordId;
    }
}
