/*
 * Serializable holder for flow, sampleType, activityId and tsOrderRecordId. These are the same
 * four values that FreeSampleSubmitModel takes through setFlow and setExtData, and tsOrderRecordId
 * is named as in its ExtId. There is no validation, so each value is returned exactly as set.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NyParam implements Serializable, IMTOPDataObject {
    private String flow;
    private String sampleType;
    private String activityId;
    private String tsOrderRecordId;

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getSampleType() {
        return sampleType;
    }

    public void setSampleType(String sampleType) {
        this.sampleType = sampleType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTsOrderRecordId() {
        return tsOrderRecordId;
    }

    public void setTsOrderRecordId(String tsOrderRecordId) {
        this.tsOrderRecordId = tsOrderRecordId;
    }
}
