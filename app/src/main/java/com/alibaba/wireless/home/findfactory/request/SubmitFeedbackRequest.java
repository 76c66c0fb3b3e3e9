/*
 * Holds the request for the dislike feedback that RequestCenter.submitFeedback sends through
 * NetClient. The constructor fixes the API name, version 1.0 and two flags (both false), and
 * stores the factory member id, dislike value and extra key-value string. The getters and setters
 * for those three values each consult the surgeon hook first and pass the call to surgeon$dispatch
 * when it supports their id. Otherwise they read or write the field.
 */
package com.alibaba.wireless.home.findfactory.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SubmitFeedbackRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * API_NAME is public, while VERSION and the two flags are private with no accessors; only the
     * constructor sets them.
     */
    public String API_NAME;
    private String VERSION;
    private boolean NEED_ECODE;
    private boolean NEED_SESSION;
    private String dislikeValue;
    private String extendKvString;
    private String factoryMemberId;

    /**
     * Arguments are stored as given, null included; no check is made here.
     */
    public SubmitFeedbackRequest(String factoryMemberId, String dislikeValue, String extendKvString) {
        this.API_NAME = "mtop.1688.factory.dislike.postDislikeValue";
        this.VERSION = "1.0";
        this.NEED_ECODE = false;
        this.NEED_SESSION = false;
        this.factoryMemberId = factoryMemberId;
        this.dislikeValue = dislikeValue;
        this.extendKvString = extendKvString;
    }

    public String getDislikeValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.dislikeValue;
    }

    public String getExtendKvString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.extendKvString;
    }

    public String getFactoryMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.factoryMemberId;
    }

    /**
     * Setters change only the stored value, so a change must happen before the request object is
     * handed to NetClient to take effect there.
     */
    public void setDislikeValue(String dislikeValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, dislikeValue});
            return;
        }
        this.dislikeValue = dislikeValue;
    }

    public void setExtendKvString(String extendKvString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, extendKvString});
            return;
        }
        this.extendKvString = extendKvString;
    }

    public void setFactoryMemberId(String factoryMemberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, factoryMemberId});
            return;
        }
        this.factoryMemberId = factoryMemberId;
    }
}
