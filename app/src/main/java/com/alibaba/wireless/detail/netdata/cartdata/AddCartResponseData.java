/*
 * Carries the outcome of an add-to-cart call: a success flag, a message and a list of
 * AddCartErrorModel entries. Each accessor checks its own string key against the shared static
 * hook. When that key is supported, it returns or forwards whatever the hook gives instead of
 * touching the field. Keys belong to this class alone, so "3" here and "3" in AddCartErrorModel
 * name different methods.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCartResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * errors stays null until setErrors is called, and the setter stores the caller's list
     * reference as given.
     */
    private List<AddCartErrorModel> errors;
    private String msg;
    private boolean success;

    public List<AddCartErrorModel> getErrors() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.errors;
    }

    public String getMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.msg;
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook's reply is cast and unboxed, so it must be a non-null Boolean or this line
            // throws NullPointerException.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.success;
    }

    public void setErrors(List<AddCartErrorModel> errors) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, errors});
            return;
        }
        this.errors = errors;
    }

    public void setMsg(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, msg});
            return;
        }
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The flag is boxed with Boolean.valueOf because surgeon$dispatch takes only an Object
            // array.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(success)});
            return;
        }
        this.success = success;
    }
}
