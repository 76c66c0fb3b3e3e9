/*
 * Holds one coupon's id, text, type, seller id, error message and received flag as a serializable
 * object marked as an mtop data object. Every accessor first asks InstrumentAPI.support whether
 * the shared static $surgeonFlag handles that accessor's key. If it does, the call and its
 * arguments go to surgeon$dispatch, and that result is used instead of the field. The twelve
 * accessors use twelve distinct keys, "1" through "12".
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponInfo implements IMTOPDataObject, Serializable {
    /**
     * Static, so one flag is shared by every instance and it is not part of the serialized state;
     * when support rejects it, the accessors read and write the fields directly.
     */
    private static transient ISurgeon $surgeonFlag;

    private long couponId;

    public long getCouponId() {
        ISurgeon surgeon = $surgeonFlag;
        // On the dispatch path the instance is the only argument, and the boxed result is cast to
        // Long and unboxed to match the primitive return type.
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Long) surgeon.surgeon$dispatch("3", new Object[]{this})).longValue();
        }
        return this.couponId;
    }

    private String couponText;

    public String getCouponText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.couponText;
    }

    private int couponType;

    public int getCouponType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return this.couponType;
    }

    private String errorToast;

    public String getErrorToast() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.errorToast;
    }

    private boolean received;

    /**
     * Boxes the primitive field, so the field path never returns null and yields false until the
     * flag is set.
     */
    public Boolean getReceived() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.received;
    }

    private long sellerId;

    public long getSellerId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Long) surgeon.surgeon$dispatch("5", new Object[]{this})).longValue();
        }
        return this.sellerId;
    }

    public void setCouponId(long couponId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The primitive argument is boxed to fit the Object[] handed to dispatch, and the
            // method returns without storing anything, so the field keeps its old value.
            surgeon.surgeon$dispatch("4", new Object[]{this, Long.valueOf(couponId)});
            return;
        }
        this.couponId = couponId;
    }

    public void setCouponText(String couponText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, couponText});
            return;
        }
        this.couponText = couponText;
    }

    public void setCouponType(int couponType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(couponType)});
            return;
        }
        this.couponType = couponType;
    }

    public void setErrorToast(String errorToast) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, errorToast});
            return;
        }
        this.errorToast = errorToast;
    }

    public void setReceived(Boolean received) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, received});
            return;
        }
        // received must not be null on this path, because booleanValue() on null throws
        // NullPointerException.
        this.received = received.booleanValue();
    }

    public void setSellerId(long sellerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Long.valueOf(sellerId)});
            return;
        }
        this.sellerId = sellerId;
    }
}
