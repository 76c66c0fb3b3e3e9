/*
 * Carries the outcome fields of an offer request (a success value, an error code and an error
 * message), marked as an mtopsdk data object. It also exposes the error-code string used when the
 * offer result is not found. Each accessor checks the static $surgeonFlag hook under ids "1" to
 * "6" before touching its field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferResultModel implements IMTOPDataObject {
    // Hotfix hook, set by the surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * Nothing in this class compares errorCode with this constant, so any not-found check is done
     * by code that reads getErrorCode.
     */
    public static final String CODE_OFFER_NOT_FOUNT = "FAIL_BIZ_OFFER_RESULT_NOT_FOUND";

    /**
     * success is a String, not a boolean. Whatever text the response carries is stored as is, and
     * no conversion to true or false is made here.
     */
    private String success;
    private String errorCode;
    private String errorMsg;

    public String getSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return success;
    }

    public void setSuccess(String success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, success});
            return;
        }
        this.success = success;
    }

    public String getErrorCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, errorMsg});
            return;
        }
        this.errorMsg = errorMsg;
    }
}
