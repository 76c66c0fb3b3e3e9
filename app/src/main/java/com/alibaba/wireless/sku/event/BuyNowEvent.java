/*
 * Event object for a buy-now action, carrying a business key, a list of SkuBOModel items, optional
 * credit installment info and an order type. Four constructors fill different subsets of these
 * fields. A field a constructor skips keeps its default: null for info and 0 for orderType. Every
 * accessor checks InstrumentAPI.support for its own string id and, when active, returns or applies
 * the result of $surgeonFlag.surgeon$dispatch instead of touching the field.
 */
package com.alibaba.wireless.sku.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;

import java.util.List;

public class BuyNowEvent {
    private static transient ISurgeon $surgeonFlag;
    private List<SkuBOModel> skuBOModel;
    private String businessKey;
    private SkuCreditInstallmentInfo info; // 包含白条分期信息
    private int orderType;// 消费者，批发，大额支付

    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
    }
    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel, int orderType) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.orderType = orderType;
    }
    /**
     * This overload leaves orderType at 0, so getOrderType returns 0 unless setOrderType is called
     * later.
     */
    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel, SkuCreditInstallmentInfo info) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.info = info;
    }

    public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel, SkuCreditInstallmentInfo info, int orderType) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.info = info;
        this.orderType = orderType;
    }

    public List<SkuBOModel> getSkuBOModel() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (List<SkuBOModel>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return skuBOModel;
    }

    public void setSkuBOModel(List<SkuBOModel> skuBOModel) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, skuBOModel});
            return;
        }
        this.skuBOModel = skuBOModel;
    }

    public String getBusinessKey() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, businessKey});
            return;
        }
        this.businessKey = businessKey;
    }

    /**
     * info has no setter, so outside dispatch this returns the value fixed by the constructor, or
     * null if the constructor took none.
     */
    public SkuCreditInstallmentInfo getInfo() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (SkuCreditInstallmentInfo) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return info;
    }

    /**
     * The dispatched result is cast to Integer and unboxed to int, so a null returned by
     * surgeon$dispatch would raise NullPointerException here.
     */
    public int getOrderType() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return orderType;
    }

    /**
     * orderType is autoboxed into the Object array passed to surgeon$dispatch.
     */
    public void setOrderType(int orderType) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, orderType});
            return;
        }
        this.orderType = orderType;
    }
}
