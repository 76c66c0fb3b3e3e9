/*
 * Event object for a SKU selection, holding a business key, a list of SkuBOModel items and a
 * SkuCreditInstallmentModel, all supplied by the single constructor. Each accessor checks
 * InstrumentAPI.support for its own string id and, when active, defers to
 * $surgeonFlag.surgeon$dispatch instead of using the field.
 */
package com.alibaba.wireless.sku.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentModel;

import java.util.List;

/**
 * 支持 App， h5 sku 购买提示新样式, 当前只有 o2o   会使用到creditInstallmentModel
 */

public class SkuSelectEvent {
    private static transient ISurgeon $surgeonFlag;
    private List<SkuBOModel> skuBOModel;
    private String businessKey;
    /**
     * Set only in the constructor and never changed, because there is no setter; it holds whatever
     * the caller passed, including null.
     */
    private SkuCreditInstallmentModel creditInstallmentModel;
    public SkuSelectEvent(String businessKey,List<SkuBOModel> skuBOModel,  SkuCreditInstallmentModel creditInstallmentModel) {
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
        this.creditInstallmentModel = creditInstallmentModel;
    }

    public SkuCreditInstallmentModel getCreditInstallmentModel() {
        // Dispatch ids are numbered per class. Here id 1 belongs to this getter, while in the
        // other event classes id 1 belongs to getSkuBOModel.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SkuCreditInstallmentModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return creditInstallmentModel;
    }

    public List<SkuBOModel> getSkuBOModel() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (List<SkuBOModel>) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return skuBOModel;
    }

    public void setSkuBOModel(List<SkuBOModel> skuBOModel) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, skuBOModel});
            return;
        }
        this.skuBOModel = skuBOModel;
    }

    public String getBusinessKey() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, businessKey});
            return;
        }
        this.businessKey = businessKey;
    }
}
