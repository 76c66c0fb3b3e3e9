/*
 * Pairs a SKU price-type string with a list of PriceModel range prices, both plain fields that
 * start as null and are set without checks. As in the other models, each accessor and toString
 * first offers the call to the static $surgeonFlag handler by key and returns the dispatched
 * result when InstrumentAPI reports support.
 */
package com.alibaba.wireless.detail_dx.model.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;

import java.util.List;

public class SkuParam {
    private static transient ISurgeon $surgeonFlag;
    private String skuPriceType;
    private List<PriceModel> skuRangePrices;

    public String getSkuPriceType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.skuPriceType;
    }

    public List<PriceModel> getSkuRangePrices() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (List) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns the stored list itself, so callers that add or remove prices change this object
        // directly.
        return this.skuRangePrices;
    }

    public void setSkuPriceType(String skuPriceType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, skuPriceType});
            return;
        }
        this.skuPriceType = skuPriceType;
    }

    public void setSkuRangePrices(List<PriceModel> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, list});
            return;
        }
        // The list is kept by reference; a null or empty list is stored as given.
        this.skuRangePrices = list;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The list is rendered by its own toString, and a null list or price type prints as null
        // inside the quotes.
        return "SkuParam{skuPriceType = '" + this.skuPriceType + "',skuRangePrices = '" + this.skuRangePrices + "'}";
    }
}
