/*
 * Models a coupon-fetch response with four fields: code, message, seller member id and a status
 * flag. It is an MTOP data object with paired getters and setters. Every accessor first asks
 * InstrumentAPI.support whether $surgeonFlag handles that method's string key. If it does, the
 * call goes to surgeon$dispatch with the receiver (and, for setters, the new value) and the field
 * is not touched. Otherwise the field is read or written directly. No accessor checks or changes
 * values, so nulls pass through unchanged.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponResponseModel implements IMTOPDataObject {
    /**
     * Static and shared by all instances, so whether a given key is dispatched is decided for the
     * whole class rather than per object.
     */
    private static transient ISurgeon $surgeonFlag;
    private String code;
    private String message;
    private String sellerMemberId;
    private boolean status;

    public String getCode() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return code;
    }

    public String getMessage() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return message;
    }

    public String getSellerMemberId() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return sellerMemberId;
    }

    public boolean isStatus() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatched result is cast to Boolean and unboxed, so the handler has to return a
            // non-null Boolean here or the unboxing throws NullPointerException.
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return status;
    }

    public void setCode(String code) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public void setMessage(String message) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, message});
            return;
        }
        this.message = message;
    }

    public void setSellerMemberId(String sellerMemberId) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, sellerMemberId});
            return;
        }
        this.sellerMemberId = sellerMemberId;
    }

    public void setStatus(boolean status) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(status)});
            return;
        }
        this.status = status;
    }
}
