/*
 * Pairs a list of SKU property groups with a map from string keys to per-SKU info records. Neither
 * field has a default, so both getters can return null until the matching setter is called.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuDataModel implements Serializable, IMTOPDataObject {
    private List<SkuModel> skuProps;
    private Map<String, SkuInfoModel> skuInfoMap;

    public List<SkuModel> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuModel> skuProps) {
        this.skuProps = skuProps;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        this.skuInfoMap = skuInfoMap;
    }
}
