/*
 * Holds five mix values: crossShopMixNum, mixNum, shopMixNum, mixAmount and a supportMix flag.
 * Each getter, setter and toString first checks the static hook with an id unique within this
 * class. When that id is supported, the dispatched call replaces the field access, so the setter
 * returns without storing anything. No method here links the values or validates them, so any
 * consistency between supportMix and the counts is up to callers.
 */
package com.alibaba.wireless.detail_dx.model.sku;


import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MixParam {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * All four int fields start at 0 and supportMix starts at false. Setters also accept negative
     * values, since nothing checks ranges.
     */
    private int crossShopMixNum;
    private boolean supportMix;
    private int mixNum;
    private int shopMixNum;
    private int mixAmount;

    public int getCrossShopMixNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return this.crossShopMixNum;
    }

    public int getMixAmount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return ((Integer) iSurgeon.surgeon$dispatch("8", new Object[]{this})).intValue();
        }
        return this.mixAmount;
    }

    public int getMixNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return this.mixNum;
    }

    public int getShopMixNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.shopMixNum;
    }

    public boolean isSupportMix() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            // The dispatched Object is cast to Boolean and unboxed, so a null return throws
            // NullPointerException.
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return this.supportMix;
    }

    public void setCrossShopMixNum(int crossShopMixNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(crossShopMixNum)});
            return;
        }
        this.crossShopMixNum = crossShopMixNum;
    }

    public void setMixAmount(int mixAmount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(mixAmount)});
            return;
        }
        this.mixAmount = mixAmount;
    }

    public void setMixNum(int mixNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(mixNum)});
            return;
        }
        this.mixNum = mixNum;
    }

    public void setShopMixNum(int shopMixNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Ids don't follow field order ("9"/"10" here, "6"/"5" for mixNum) and run from 1 to 11
        // across this class. A new method needs an id outside that set.
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(shopMixNum)});
            return;
        }
        this.shopMixNum = shopMixNum;
    }

    public void setSupportMix(boolean supportMix) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, Boolean.valueOf(supportMix)});
            return;
        }
        this.supportMix = supportMix;
    }

    @Override
    public String toString() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Only supportMix, mixNum and mixAmount are written; crossShopMixNum and shopMixNum don't
        // appear. For example, true, 2 and 100 give MixParam{supportMix = 'true',mixNum =
        // '2',mixAmount = '100'}.
        return new StringBuilder("MixParam{supportMix = '").append(this.supportMix).append("',mixNum = '")
                .append(this.mixNum).append("',mixAmount = '").append(this.mixAmount).append("'}").toString();
    }
}
