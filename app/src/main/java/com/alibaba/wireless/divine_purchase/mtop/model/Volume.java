/*
 * Holds one coupon record for MTOP transport: ids, names, a description, type codes, validity
 * text, an apply flag and two public business fields. Each accessor reads or writes its own field
 * unless the static $surgeonFlag hook reports support for that accessor's string key. In that case
 * surgeon$dispatch runs instead and receives this plus any argument, and getters return its result
 * cast to the field's type. The keys differ per accessor, so a getter and its setter can be
 * redirected independently of each other.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Volume implements IMTOPDataObject {
    /**
     * Shared by all instances; every accessor reads it before choosing between the hook and the
     * plain field access.
     */
    private static transient ISurgeon $surgeonFlag;
    private boolean applyStatus;
    private String condition;
    private String couponDesc;
    /**
     * Boxed Long, so an id that was never set stays null rather than reading as 0.
     */
    private Long couponId;
    private String couponName;
    private String couponType;
    /**
     * Primitive int, so an unset type reads as 0.
     */
    private int type;
    /**
     * Typed Long, unlike the String userId of PurchaseVolumeOnClick, so moving the value between
     * the two classes needs a conversion.
     */
    private Long userId;
    /**
     * These two are public and have no accessors, so nothing routes their reads or writes through
     * the hook.
     */
    public String bizCouponType;
    public String bizExtensionParam;
    private String validTime;

    public String getCondition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.condition;
    }

    public String getCouponDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.couponDesc;
    }

    public Long getCouponId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (Long) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.couponId;
    }

    public String getCouponName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.couponName;
    }

    public String getCouponType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.couponType;
    }

    public int getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            // The hook's result is unboxed here, so a null return from surgeon$dispatch would
            // throw NullPointerException rather than yield 0.
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.type;
    }

    public Long getUserId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Long) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.userId;
    }

    public String getValidTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return (String) iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.validTime;
    }

    public boolean isApplyStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            // The Boolean is unwrapped, re-boxed and unwrapped again, which yields the same value;
            // a null return throws NullPointerException, as with getType.
            return Boolean.valueOf(((Boolean) iSurgeon.surgeon$dispatch("17", new Object[]{this})).booleanValue()).booleanValue();
        }
        return this.applyStatus;
    }

    public void setApplyStatus(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            // The primitive argument is boxed into the Object array, as setType does with
            // Integer.valueOf, because surgeon$dispatch only takes Object[].
            iSurgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.applyStatus = z;
        }
    }

    public void setCondition(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook handles the call, the field keeps its old value unless the dispatched code
        // sets it; the else branch is the only plain write.
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
        } else {
            this.condition = str;
        }
    }

    public void setCouponDesc(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, str});
        } else {
            this.couponDesc = str;
        }
    }

    public void setCouponId(Long l) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, l});
        } else {
            this.couponId = l;
        }
    }

    public void setCouponName(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, str});
        } else {
            this.couponName = str;
        }
    }

    public void setCouponType(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
        } else {
            this.couponType = str;
        }
    }

    public void setType(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.type = i;
        }
    }

    public void setUserId(Long l) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, l});
        } else {
            this.userId = l;
        }
    }

    public void setValidTime(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, str});
        } else {
            this.validTime = str;
        }
    }
}
