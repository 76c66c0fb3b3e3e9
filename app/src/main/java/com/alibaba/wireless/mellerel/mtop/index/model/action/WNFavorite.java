/*
 * Result of a favorite action: whether the item is now favorited, whether the action succeeded,
 * and a favorite count. Every getter and setter first checks InstrumentAPI.support with its own
 * key against the static $surgeonFlag. When that check passes, the call is forwarded to
 * surgeon$dispatch; otherwise the accessor uses the field.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNFavorite implements IMTOPDataObject {
    public boolean isFaved() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched value is cast to Boolean and unboxed, so a null result would throw
            // NullPointerException here.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return faved;
    }

    public void setFaved(boolean faved) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The boolean is boxed with Boolean.valueOf because dispatch arguments travel in an
            // Object array; the early return keeps the field untouched.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(faved)});
            return;
        }
        this.faved = faved;
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        isSuccess = success;
    }

    public int getBeFavedCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // Same unboxing rule as the boolean getters, except the dispatch must return a
            // non-null Integer.
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return beFavedCount;
    }

    public void setBeFavedCount(int beFavedCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(beFavedCount)});
            return;
        }
        this.beFavedCount = beFavedCount;
    }

    private static transient ISurgeon $surgeonFlag;
    private boolean faved;
    private boolean isSuccess;
    private int beFavedCount;

}
