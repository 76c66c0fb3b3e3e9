/*
 * Pairs an int beginAmount with a price string, and SkuItem keeps a list of these in
 * rangePriceList. Each accessor first offers the call to the $surgeonFlag handler through
 * InstrumentAPI.support and surgeon$dispatch, and touches the field only otherwise.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.sku.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SkuRangePrice {
    private static transient ISurgeon $surgeonFlag;
    public int beginAmount;
    public String price;

    public int getBeginAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is cast to Integer and then unboxed, so a null return would
            // throw NullPointerException.
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return beginAmount;
    }

    public String getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return price;
    }

    public void setBeginAmount(int beginAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // beginAmount is autoboxed to Integer to fit into the Object[] argument array.
            surgeon.surgeon$dispatch("2", new Object[]{this, beginAmount});
            return;
        }
        this.beginAmount = beginAmount;
    }

    public void setPrice(String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, price});
            return;
        }
        this.price = price;
    }
}
