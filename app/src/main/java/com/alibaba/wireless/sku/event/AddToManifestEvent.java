/*
 * Carries a business key and a list of SkuBOModel items as one event object built by its
 * constructor. Each accessor first asks InstrumentAPI.support whether its own string id is active
 * on $surgeonFlag; if so, the call goes to surgeon$dispatch with this (and the new value for
 * setters), and that result replaces the field access. Otherwise the field is read or written
 * directly.
 */
package com.alibaba.wireless.sku.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;

import java.util.List;

public class AddToManifestEvent {
    private static transient ISurgeon $surgeonFlag;
    private List<SkuBOModel> skuBOModel;
    private String businessKey;

    /**
     * The list reference is stored as given, and no null check is made.
     */
    public AddToManifestEvent(String businessKey, List<SkuBOModel> skuBOModel){
        this.businessKey = businessKey;
        this.skuBOModel = skuBOModel;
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
}
