/*
 * Holds the reply to a coupon request: a status flag, a code, a message and the seller member id.
 * Getters use the odd keys 1, 3, 5 and 7, and each setter uses the key one above its getter's.
 * When the static hook supports a key, the hook's return value or side effect replaces the field
 * access. Otherwise the method is a plain field read or write.
 */
package com.alibaba.wireless.detail.netdata.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponResponseModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String code;
    private String message;
    private String sellerMemberId;
    /**
     * status is primitive, so a status never set reads as false.
     */
    private boolean status;

    public String getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.code;
    }

    public String getMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.message;
    }

    public String getSellerMemberId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.sellerMemberId;
    }

    public boolean isStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Unboxing requires the hook to answer with a non-null Boolean.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.status;
    }

    public void setCode(String code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public void setMessage(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, message});
            return;
        }
        this.message = message;
    }

    public void setSellerMemberId(String sellerMemberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, sellerMemberId});
            return;
        }
        this.sellerMemberId = sellerMemberId;
    }

    public void setStatus(boolean status) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Boolean.valueOf boxes the flag because surgeon$dispatch takes only an Object array,
            // and in this class its first slot is always the instance.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(status)});
            return;
        }
        this.status = status;
    }
}
