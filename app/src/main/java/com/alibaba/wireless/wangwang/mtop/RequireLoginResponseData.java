/*
 * Carries the data of a response: two strings, a success flag and a BuyInfoModel, each read and
 * written through a getter and setter. Every accessor reads the shared static $surgeonFlag and
 * asks InstrumentAPI.support whether that hook handles the accessor's own key string. If it does,
 * the call goes to surgeon$dispatch with the receiver (and, for setters, the new value) packed in
 * an Object array, and the field is not touched. Otherwise the field is read or written directly.
 * Within this class each key is used by exactly one accessor.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequireLoginResponseData implements IMTOPDataObject {
    /**
     * Shared by all instances; each accessor copies it into a local once, so the support check and
     * the dispatch use the same reference even if the static field is reassigned in between.
     */
    private static transient ISurgeon $surgeonFlag;

    public BuyInfoModel getBuyInfoModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (BuyInfoModel) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return buyInfoModel;
    }

    public String getCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return create;
    }

    public String getPreview() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return preview;
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // The dispatched result is cast to Boolean and unboxed, so a null from the hook would
            // throw NullPointerException rather than yield false.
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return success;
    }

    public void setBuyInfoModel(BuyInfoModel buyInfoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // Returning here means a handled call never stores buyInfoModel, so a later unhandled
            // getBuyInfoModel still returns the earlier value.
            surgeon.surgeon$dispatch("6", new Object[]{this, buyInfoModel});
            return;
        }
        this.buyInfoModel = buyInfoModel;
    }

    public void setCreate(String create) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, create});
            return;
        }
        this.create = create;
    }

    public void setPreview(String preview) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, preview});
            return;
        }
        this.preview = preview;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, success});
            return;
        }
        this.success = success;
    }

    /**
     * These start as null, false and null, and keep those values until a setter assigns them
     * directly.
     */
    private String create;
    private String preview;
    private boolean success;
    private BuyInfoModel buyInfoModel;
}
