/*
 * Holds the parameters of a coupon apply request sent through the mtop SDK: the API name, the
 * version, the NEED_ECODE and NEED_SESSION flags, and the seller and coupon identifiers. Each
 * getter and setter first asks InstrumentAPI whether $surgeonFlag supports its own numeric id. If
 * it does, the accessor returns or does whatever the hook does and leaves the field alone. Ids
 * come in pairs, the odd one for the getter and the next even one for the setter; for example,
 * couponType uses 9 and 10 and couponId uses 17 and 18.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetCouponRequest implements IMTOPDataObject {
    /**
     * A hook consulted by every accessor, with ids 1 through 18.
     */
    private static transient ISurgeon $surgeonFlag;
    //入参
    private String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
    /**
     * Unless a setter changes them, requests go out as version 1.0 with both NEED flags false.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * These two fields are public and have no accessors, so callers read and write them directly
     * without going through the hook; both start as null.
     */
    public String bizExtensionParam;
    public String bizCouponType;
    /**
     * Numeric ids start at 0 and string ids at null, so a field that was never set reads back as 0
     * or null.
     */
    private long couponType = 0;
    private long sellerId = 0;
    private String sellerMemberId = null;
    private String sellerLoginId = null;
    private long couponId = 0;

    public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the current field value, which setAPI_NAME can replace for this instance.
        return API_NAME;
    }

    public long getCouponId() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            // The hook's result is cast to Long and unboxed, so a null result would throw here;
            // the other primitive getters behave the same way.
            return (Long) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
        return couponId;
    }

    public long getCouponType() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (Long) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        // Returns 0 unless setCouponType was called.
        return couponType;
    }

    public long getSellerId() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (Long) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return sellerId;
    }

    public String getSellerLoginId() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
        return sellerLoginId;
    }

    public String getSellerMemberId() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return sellerMemberId;
    }

    public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // The Boolean result is unboxed, so it cannot be null.
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            // After this dispatch the method returns, so the field is not updated when the hook
            // handles the call.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setCouponId(long couponId) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            // couponId is boxed to a Long to fit in the hook's argument array.
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, couponId});
            return;
        }
        this.couponId = couponId;
    }

    public void setCouponType(long couponType) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, couponType});
            return;
        }
        this.couponType = couponType;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public void setSellerId(long sellerId) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, sellerId});
            return;
        }
        // Stores the id as given, without any range check.
        this.sellerId = sellerId;
    }

    public void setSellerLoginId(String sellerLoginId) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, sellerLoginId});
            return;
        }
        this.sellerLoginId = sellerLoginId;
    }

    public void setSellerMemberId(String sellerMemberId) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, sellerMemberId});
            return;
        }
        // A null value is accepted and stored, which returns the field to its default.
        this.sellerMemberId = sellerMemberId;
    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
            return;
        }
        // The version string is stored unchecked and read back by getVERSION.
        this.VERSION = VERSION;
    }
}
