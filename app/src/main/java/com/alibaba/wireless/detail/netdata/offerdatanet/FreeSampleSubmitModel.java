/*
 * Builds the body of a free-sample order submit and turns it into JSON. setFlow and setExtData
 * both call initParam first, which creates the single FreeSkuModel in param on first use. setFlow
 * then appends one SubmitSkuItemModel per call to goodsParams. setExtData creates
 * NonCriticalProperties and ExtId as needed and overwrites their three strings. Either setter may
 * be called first, and toJsonString writes the public fields param and service with fastjson,
 * together with the public fields nested below them.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.model.SubmitSkuItemModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FreeSampleSubmitModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null until a setter runs. initParam is its only creator, which keeps one FreeSkuModel
     * per instance.
     */
    public FreeSkuModel param;
    /**
     * Fixed service name that is serialized next to param.
     */
    public String service = "orderMutilViewService";

    public static class FreeSkuModel implements IMTOPDataObject {
        private static transient ISurgeon $surgeonFlag;
        public String client;
        public List<SubmitSkuItemModel> goodsParams;
        public NonCriticalProperties nonCriticalProperties;

        /**
         * Private, so only code inside FreeSampleSubmitModel can create it; every new instance
         * starts with client "wireless".
         */
        private FreeSkuModel() {
            this.client = "wireless";
        }

        public void add(SubmitSkuItemModel skuItemModel) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, skuItemModel});
                return;
            }
            // goodsParams stays null until the first item is added.
            if (this.goodsParams == null) {
                this.goodsParams = new ArrayList();
            }
            this.goodsParams.add(skuItemModel);
        }

        public void addAll(List<SubmitSkuItemModel> skuItemModels) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, skuItemModels});
                return;
            }
            if (this.goodsParams == null) {
                this.goodsParams = new ArrayList();
            }
            // A null argument makes ArrayList.addAll throw NullPointerException after goodsParams
            // has already been created.
            this.goodsParams.addAll(skuItemModels);
        }

        public void setExtData(String sampleType, String activityId, String tsOrderRecordId) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, sampleType, activityId, tsOrderRecordId});
                return;
            }
            // Both nested objects are created on demand and then reused, so a second call
            // overwrites the three values instead of adding another ExtId. Null arguments are
            // stored as null.
            if (this.nonCriticalProperties == null) {
                this.nonCriticalProperties = new NonCriticalProperties();
            }
            if (this.nonCriticalProperties.extId == null) {
                this.nonCriticalProperties.extId = new ExtId();
            }
            this.nonCriticalProperties.extId.sampleType = sampleType;
            this.nonCriticalProperties.extId.activityId = activityId;
            this.nonCriticalProperties.extId.tsOrderRecordId = tsOrderRecordId;
        }

        public void setOrderData(String offerId, String specId) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, offerId, specId});
                return;
            }
            // Each call appends a new item instead of replacing one. For example, setFlow("a","b")
            // followed by setFlow("c","d") leaves two entries. In each, specId is the second
            // constructor argument and offerId the fourth, the first and third are null, and 1L is
            // last.
            add(new SubmitSkuItemModel((String) null, specId, (String) null, offerId, 1L));
        }
    }

    /**
     * Only carries extId; its private constructor leaves creation to the enclosing class.
     */
    public static class NonCriticalProperties implements IMTOPDataObject {
        public ExtId extId;

        private NonCriticalProperties() {
        }
    }

    public static class ExtId implements IMTOPDataObject {
        public String activityId;
        public String sampleType;
        public String tsOrderRecordId;

        private ExtId() {
        }
    }

    private void initParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (this.param == null) {
            this.param = new FreeSkuModel();
        }
    }

    public void setExtData(String sampleType, String activityId, String tsOrderRecordId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, sampleType, activityId, tsOrderRecordId});
            return;
        }
        // Must run before param is dereferenced; without it the first call on a fresh object would
        // throw NullPointerException.
        initParam();
        this.param.setExtData(sampleType, activityId, tsOrderRecordId);
    }

    public void setFlow(String offerId, String specId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, offerId, specId});
            return;
        }
        initParam();
        this.param.setOrderData(offerId, specId);
    }

    public String toJsonString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // The static transient $surgeonFlag fields are not written; only instance state reachable
        // through param and service ends up in the string.
        return JSON.toJSONString(this);
    }
}
