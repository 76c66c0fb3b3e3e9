/*
 * Holds the outcome of a coupon call: a success flag plus an error type and an error message.
 * Getters and setters use keys 1 to 6 on $surgeonFlag. They forward through surgeon$dispatch when
 * InstrumentAPI.support allows, and otherwise touch the field directly.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAcquireCouponResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both error strings stay null unless set, even when success is false.
     */
    private String errorType;
    private String errorMsg;
    /**
     * Defaults to false, so an object whose success was never set reads as unsuccessful.
     */
    private boolean success;

    public MtopAcquireCouponResponseData() {
    }

    public String getErrorType() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (String)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }

        return errorType;
    }

    public void setErrorType(String errorType) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, errorType});
            return;
        }

        this.errorType = errorType;
    }

    public String getErrorMsg() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }

        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, errorMsg});
            return;
        }

        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            // Cast to Boolean and unboxed, so the handler must return a non-null Boolean.
            return (Boolean)$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        return success;
    }

    public void setSuccess(boolean success) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            // The boolean is boxed into a Boolean inside the argument array.
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, success});
            return;
        }

        this.success = success;
    }
}
