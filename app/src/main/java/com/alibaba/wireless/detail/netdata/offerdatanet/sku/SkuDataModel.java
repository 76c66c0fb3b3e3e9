/*
 * Holds SKU data in two parts: a list of SkuModel entries and a map from String keys to
 * SkuInfoModel. It is both an IMTOPDataObject and Serializable, so these instance fields travel
 * with the object, and both collections are null until set. Each accessor checks the $surgeonFlag
 * hook for its key before touching the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuDataModel implements IMTOPDataObject, Serializable {

    /**
     * Being static, the hook is not part of an instance's serialized state.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private List<SkuModel> skuProps;
    private Map<String, SkuInfoModel> skuInfoMap;

    public List<SkuModel> getSkuProps() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.skuProps;
        }
        return (List) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setSkuProps(List<SkuModel> skuProps) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.skuProps = skuProps;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, skuProps});
        }
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it are seen by every
     * holder of this model.
     */
    public Map<String, SkuInfoModel> getSkuInfoMap() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.skuInfoMap;
        }
        return (Map) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.skuInfoMap = skuInfoMap;
        } else {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, skuInfoMap});
        }
    }
}
