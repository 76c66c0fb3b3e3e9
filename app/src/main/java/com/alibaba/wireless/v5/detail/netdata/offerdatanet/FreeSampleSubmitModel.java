/*
 * Builds the request body for a free-sample order submit and serializes it with fastjson. setFlow
 * and setExtData both create param lazily, so they can be called in either order. setFlow adds a
 * goods item, while setExtData fills the nested ext identifiers. toJsonString writes service along
 * with the param tree that the setters built.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.SubmitSkuItemModel;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FreeSampleSubmitModel implements IMTOPDataObject {

    public String service = "orderMutilViewService";
    public FreeSkuModel param;

    public void setFlow(String flow, String offerId) {
        initParam();
        param.setOrderData(flow, offerId);
    }

    public void setExtData(String sampleType, String activityId, String tradeRecordId) {
        initParam();
        param.setExtData(sampleType, activityId, tradeRecordId);
    }

    private void initParam() {
        if (param == null) {
            param = new FreeSkuModel();
        }
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }

    private static class FreeSkuModel implements IMTOPDataObject {
        public String client = "wireless";
        public List<SubmitSkuItemModel> goodsParams;
        public NonCriticalProperties nonCriticalProperties;

        /**
         * Each call appends a new item built from offerId and flow instead of replacing the old
         * one, so calling setFlow twice gives two goods entries.
         */
        public void setOrderData(String flow, String offerId) {
            add(new SubmitSkuItemModel(null, offerId, null, flow, 1L));
        }

        public void setExtData(String sampleType, String activityId, String tradeRecordId) {
            // The containers are created only when they are absent. Repeated calls therefore
            // overwrite the three ext values in place. tradeRecordId is stored as tsOrderRecordId.
            if (nonCriticalProperties == null) {
                nonCriticalProperties = new NonCriticalProperties();
            }
            if (nonCriticalProperties.extId == null) {
                nonCriticalProperties.extId = new ExtId();
            }
            nonCriticalProperties.extId.sampleType = sampleType;
            nonCriticalProperties.extId.activityId = activityId;
            nonCriticalProperties.extId.tsOrderRecordId = tradeRecordId;
        }

        public void add(SubmitSkuItemModel skuItemModel) {
            if (this.goodsParams == null) {
                this.goodsParams = new ArrayList<SubmitSkuItemModel>();
            }
            this.goodsParams.add(skuItemModel);
        }

        /**
         * Appends every element of skuData. A null list throws NullPointerException from
         * ArrayList.addAll.
         */
        public void addAll(List<SubmitSkuItemModel> skuData) {
            if (this.goodsParams == null) {
                this.goodsParams = new ArrayList<SubmitSkuItemModel>();
            }
            this.goodsParams.addAll(skuData);
        }
    }

    private static class NonCriticalProperties implements IMTOPDataObject {
        public ExtId extId;
    }

    private static class ExtId implements IMTOPDataObject {
        public String sampleType;
        public String activityId;
        public String tsOrderRecordId;
    }
}
