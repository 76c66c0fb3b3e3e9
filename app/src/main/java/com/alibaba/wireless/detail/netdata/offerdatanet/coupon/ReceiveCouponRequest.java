/*
 * Describes one request for the live coupon-receive call as an IMTOPDataObject. The API name,
 * version and two boolean flags sit next to the business fields couponType, streamerUserId and
 * couponId. Callers fill it through the setters; until then the three numbers stay 0 and both
 * flags start true. Every accessor checks its own key against the static $surgeonFlag hook and
 * either touches the field directly or delegates to surgeon$dispatch with this and the boxed
 * arguments.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReceiveCouponRequest implements IMTOPDataObject {

    /**
     * Static, so a hook set here is consulted by every request object, not just one.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * The API name and version are per-instance fields rather than constants, so setAPI_NAME and
     * setVERSION change them for one request only.
     */
    private String API_NAME = "mtop.alibaba.wireless.live.receivecoupon";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private int couponType = 0;
    private long streamerUserId = 0;
    private long couponId = 0;

    public String getAPI_NAME() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.API_NAME;
        }
        return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setAPI_NAME(String apiName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.API_NAME = apiName;
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, apiName});
        }
    }

    public String getVERSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.VERSION;
        }
        return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setVERSION(String version) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.VERSION = version;
        } else {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, version});
        }
    }

    public boolean isNEED_ECODE() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.NEED_ECODE;
        }
        // The hooked branch unboxes a Boolean, so the hook must return a non-null Boolean here or
        // the cast or unboxing throws.
        return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.NEED_ECODE = needEcode;
        } else {
            // Primitive arguments are boxed with Boolean.valueOf, Integer.valueOf or Long.valueOf
            // because surgeon$dispatch takes only an Object array.
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(needEcode)});
        }
    }

    public boolean isNEED_SESSION() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return this.NEED_SESSION;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            this.NEED_SESSION = needSession;
        } else {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(needSession)});
        }
    }

    /**
     * couponType is stored as an int but returned widened to long, so a stored 3 comes back as 3L.
     * In the hooked branch the result is unboxed as Long, so a hook returning an Integer would
     * fail with ClassCastException.
     */
    public long getCouponType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return (long) this.couponType;
        }
        return ((Long) iSurgeon.surgeon$dispatch("9", new Object[]{this})).longValue();
    }

    /**
     * Takes an int to match the field, while the getter returns a long. The hook receives the
     * value boxed as Integer under key "10".
     */
    public void setCouponType(int couponType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            this.couponType = couponType;
        } else {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(couponType)});
        }
    }

    /**
     * Keys "11" to "14" follow the order in which the methods appear, not the field order.
     * couponId gets "11" and "12" although streamerUserId is declared first.
     */
    public long getCouponId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            return this.couponId;
        }
        return ((Long) iSurgeon.surgeon$dispatch("11", new Object[]{this})).longValue();
    }

    public void setCouponId(long couponId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "12")) {
            this.couponId = couponId;
        } else {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(couponId)});
        }
    }

    public long getStreamerUserId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "13")) {
            return this.streamerUserId;
        }
        return ((Long) iSurgeon.surgeon$dispatch("13", new Object[]{this})).longValue();
    }

    public void setStreamerUserId(long streamerUserId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "14")) {
            this.streamerUserId = streamerUserId;
        } else {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Long.valueOf(streamerUserId)});
        }
    }
}
