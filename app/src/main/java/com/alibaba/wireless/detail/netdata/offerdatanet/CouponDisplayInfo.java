/*
 * Carries one coupon's display data as a serializable MTOP data object: names, descriptions, time
 * strings, a condition, an apply flag, ids and an activity URL. Each of its fourteen fields has a
 * getter and a setter that store and return the value as given, with no parsing or checks. Before
 * touching the field, every accessor asks InstrumentAPI.support whether the shared static ISurgeon
 * handles that accessor's id, from "1" to "28". When it does, the call goes through
 * surgeon$dispatch and its result is returned in place of the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponDisplayInfo implements IMTOPDataObject, Serializable {
    /**
     * Static, so it is outside the serialized form and the same dispatcher is read by every
     * instance. Odd ids are getters and even ids are the matching setters.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Codes for the type field: 1 is offer, 8 is postage and 0 is shop. setType stores any int, so
     * a value outside these three is kept as is and matches none of them.
     */
    public static final int TYPE_OFFER = 1;
    public static final int TYPE_POSTAGE = 8;
    public static final int TYPE_SHOP = 0;
    private String activityUrl;
    /**
     * Defaults to false until set.
     */
    private boolean applyStatus;
    private String condition;
    private String couponDesc;
    /**
     * Both ids default to 0, so a 0 read back may mean the id was never filled in.
     */
    private long couponId;
    private String couponName;
    private String couponType;
    private String desc;
    /**
     * Times are kept as raw strings, and no format is checked or parsed here, so any ordering or
     * comparison of them is up to the caller.
     */
    private String endTime;
    private String promotionDesc;
    private String startTime;
    /**
     * Defaults to 0, which equals TYPE_SHOP, so an instance whose type was never set reads as the
     * shop type.
     */
    private int type;
    private long userId;
    private String validTime;

    /**
     * Like every String getter here, this returns null when the field was never set. The
     * dispatched result is cast to String, so a non-String result throws ClassCastException.
     */
    public String getStartTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
    }

    public String getEndTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, endTime});
            return;
        }
        this.endTime = endTime;
    }

    public String getCouponName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.couponName;
    }

    public void setCouponName(String couponName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, couponName});
            return;
        }
        this.couponName = couponName;
    }

    /**
     * The dispatched result is cast to Long and unboxed. The dispatcher must therefore return a
     * non-null Long here, or the call throws NullPointerException.
     */
    public long getUserId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return ((Long) iSurgeon.surgeon$dispatch("7", new Object[]{this})).longValue();
        }
        return this.userId;
    }

    public void setUserId(long userId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            // Long.valueOf boxes the primitive so it fits the Object[] passed to the dispatcher,
            // with the instance at index 0 and the value at index 1.
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Long.valueOf(userId)});
            return;
        }
        this.userId = userId;
    }

    public String getDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.desc;
    }

    public void setDesc(String desc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, desc});
            return;
        }
        this.desc = desc;
    }

    /**
     * Uses id "11". The dispatched result must be a Long, not an Integer, because the cast is to
     * Long before unboxing.
     */
    public long getCouponId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Long) iSurgeon.surgeon$dispatch("11", new Object[]{this})).longValue();
        }
        return this.couponId;
    }

    public void setCouponId(long couponId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(couponId)});
            return;
        }
        this.couponId = couponId;
    }

    public String getCouponDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, couponDesc});
            return;
        }
        this.couponDesc = couponDesc;
    }

    /**
     * The same unboxing rule as getUserId applies here, but with Integer: a null result from id
     * "15" throws instead of reading as 0.
     */
    public int getType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Integer) iSurgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        return this.type;
    }

    public void setType(int type) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        this.type = type;
    }

    public String getCouponType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.couponType;
    }

    public void setCouponType(String couponType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, couponType});
            return;
        }
        this.couponType = couponType;
    }

    public String getValidTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return this.validTime;
    }

    public void setValidTime(String validTime) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, validTime});
            return;
        }
        this.validTime = validTime;
    }

    public String getCondition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return (String) iSurgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return this.condition;
    }

    public void setCondition(String condition) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, condition});
            return;
        }
        this.condition = condition;
    }

    /**
     * A Boolean result from id "23" is unboxed, so a null result throws instead of reading as
     * false.
     */
    public boolean isApplyStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("23", new Object[]{this})).booleanValue();
        }
        return this.applyStatus;
    }

    public void setApplyStatus(boolean applyStatus) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, Boolean.valueOf(applyStatus)});
            return;
        }
        this.applyStatus = applyStatus;
    }

    public String getPromotionDesc() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return (String) iSurgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, promotionDesc});
            return;
        }
        this.promotionDesc = promotionDesc;
    }

    /**
     * Returns the URL string as stored; nothing here checks that it is well formed.
     */
    public String getActivityUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return (String) iSurgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return this.activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, activityUrl});
            return;
        }
        this.activityUrl = activityUrl;
    }
}
