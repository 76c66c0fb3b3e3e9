/*
 * Describes one coupon entry for display: ids, names, descriptions, time strings, a condition, an
 * apply flag, an int type and two public biz fields. It is an MTOP data object that is also
 * Serializable. Each private field has a getter and setter that check InstrumentAPI.support for
 * their own string key on the shared $surgeonFlag; when the key is supported, the call goes to
 * surgeon$dispatch instead of touching the field, and no two methods in the class share a key.
 * bizCouponType and bizExtensionParam are public and have no accessors, so their reads and writes
 * never go through dispatch. No setter checks its input, and times stay as strings.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponDisplayInfo implements IMTOPDataObject, Serializable {
    /**
     * Static fields are not part of Java serialization, so a deserialized instance uses whatever
     * dispatcher the class holds at that moment.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Candidate values for the type field. setType stores any int without comparing it against
     * them, and a type that was never set reads as 0, which equals TYPE_SHOP.
     */
    public static final int TYPE_OFFER = 1;
    public static final int TYPE_POSTAGE = 8;
    public static final int TYPE_SHOP = 0;
    private boolean applyStatus;
    public String bizCouponType;
    public String bizExtensionParam;
    private String condition;
    private String couponDesc;
    /**
     * couponId and userId are primitive longs, so an unset value reads as 0 rather than null.
     */
    private long couponId;
    private String couponName;
    private String couponType;
    private String desc;
    private String endTime;
    private String promotionDesc;
    private String startTime;
    private int type;
    private long userId;
    private String validTime;

    public String getCondition() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (String) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return this.condition;
    }

    public String getCouponDesc() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return this.couponDesc;
    }

    public long getCouponId() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            // The handler's Object result is cast to Long and unboxed, so it must be a non-null
            // Long or this getter throws.
            return ((Long) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).longValue();
        }
        return this.couponId;
    }

    public String getCouponName() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return this.couponName;
    }

    public String getCouponType() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return this.couponType;
    }

    public String getDesc() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return this.desc;
    }

    public String getEndTime() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return this.endTime;
    }

    public String getPromotionDesc() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
        return this.promotionDesc;
    }

    public String getStartTime() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.startTime;
    }

    public int getType() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            // Cast to Integer and then unboxed, matching the Integer that setType boxes for its
            // own dispatch.
            return ((Integer) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        return this.type;
    }

    public long getUserId() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).longValue();
        }
        return this.userId;
    }

    public String getValidTime() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
        return this.validTime;
    }

    /**
     * Reads false on a new instance until setApplyStatus stores true.
     */
    public boolean isApplyStatus() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        return this.applyStatus;
    }

    /**
     * Like the other setters here, this uses if/else rather than an early return; either way the
     * field is assigned only when the key is not dispatched.
     */
    public void setApplyStatus(boolean applyStatus) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, Boolean.valueOf(applyStatus)});
        } else {
            this.applyStatus = applyStatus;
        }
    }

    public void setCondition(String condition) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, condition});
        } else {
            this.condition = condition;
        }
    }

    public void setCouponDesc(String couponDesc) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, couponDesc});
        } else {
            this.couponDesc = couponDesc;
        }
    }

    public void setCouponId(long couponId) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            // The long is boxed with Long.valueOf to fit the Object[] argument array; the receiver
            // is always element 0 and the new value element 1.
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Long.valueOf(couponId)});
        } else {
            this.couponId = couponId;
        }
    }

    public void setCouponName(String couponName) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, couponName});
        } else {
            this.couponName = couponName;
        }
    }

    public void setCouponType(String couponType) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, couponType});
        } else {
            this.couponType = couponType;
        }
    }

    public void setDesc(String desc) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, desc});
        } else {
            this.desc = desc;
        }
    }

    public void setEndTime(String endTime) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, endTime});
        } else {
            this.endTime = endTime;
        }
    }

    public void setPromotionDesc(String promotionDesc) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, promotionDesc});
        } else {
            this.promotionDesc = promotionDesc;
        }
    }

    public void setStartTime(String startTime) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, startTime});
        } else {
            this.startTime = startTime;
        }
    }

    public void setType(int type) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            // Values other than TYPE_SHOP, TYPE_OFFER and TYPE_POSTAGE are stored as they are,
            // with no range check.
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(type)});
        } else {
            this.type = type;
        }
    }

    public void setUserId(long userId) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Long.valueOf(userId)});
        } else {
            this.userId = userId;
        }
    }

    public void setValidTime(String validTime) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, validTime});
        } else {
            // validTime is kept apart from startTime and endTime; no setter keeps the three
            // consistent with each other.
            this.validTime = validTime;
        }
    }
}
