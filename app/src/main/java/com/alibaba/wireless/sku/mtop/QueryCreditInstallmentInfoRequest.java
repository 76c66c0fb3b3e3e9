/*
 * Request object for the credit installment query. The API name, version and two flags are
 * instance fields with hook-aware getters and setters using ids 1 to 8, odd for the getter and the
 * next even one for its setter. offerId, priceAmount, sellerUserId and topCategoryId are public
 * fields that callers set directly.
 */
package com.alibaba.wireless.sku.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryCreditInstallmentInfoRequest implements IMTOPDataObject {
    // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
    private static transient ISurgeon $surgeonFlag;
    /**
     * Defaults are version "1.0" and both flags false. Because these are instance fields, a setter
     * changes them for this request only.
     */
    private String API_NAME = "mtop.1688.wosc.offerdetailservice.queryCreditInstallmentInfo";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String VERSION = "1.0";
    /**
     * offerId reads 0 and the three strings read null until they are assigned.
     */
    public long offerId;
    public String priceAmount;
    public String sellerUserId;
    public String topCategoryId;

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[] {this});
        }
        return this.API_NAME;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[] {this});
        }
        return this.VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The hook's result is cast to Boolean and unboxed, so the hook must return a non-null
            // Boolean.
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[] {this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[] {this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    /**
     * Replaces the API name on this instance only; other requests keep the default.
     */
    public void setAPI_NAME(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {this, str});
        } else {
            this.API_NAME = str;
        }
    }

    public void setNEED_ECODE(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // The flag is boxed with Boolean.valueOf to fit the Object argument array; when the
            // hook takes the call, the field keeps its old value.
            surgeon.surgeon$dispatch("6", new Object[] {this, Boolean.valueOf(z)});
        } else {
            this.NEED_ECODE = z;
        }
    }

    public void setNEED_SESSION(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[] {this, Boolean.valueOf(z)});
        } else {
            this.NEED_SESSION = z;
        }
    }

    public void setVERSION(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] {this, str});
        } else {
            this.VERSION = str;
        }
    }
}
