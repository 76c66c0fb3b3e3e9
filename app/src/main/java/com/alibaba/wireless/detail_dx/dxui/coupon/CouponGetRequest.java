/*
 * Request object for the coupon-apply call. The coupon handlers fill its fields from a promotion
 * item and pass it, together with its class, to AliApiProxy.asyncApiCall. API_NAME and VERSION
 * name the remote method and its version, and NEED_ECODE and NEED_SESSION start out false. Every
 * accessor first asks the hotpatch hook whether its own string key is supported and, if so,
 * returns or forwards the dispatch result instead of touching the field. The keys run from "1" to
 * "16", one per accessor.
 */
package com.alibaba.wireless.detail_dx.dxui.coupon;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class CouponGetRequest {
    // Hotpatch hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * No accessor in this class reads or changes API_NAME or VERSION, so they keep these initial
     * values.
     */
    private String API_NAME = "com.alibaba.china.marketing.mtop.MtopCouponService.applyCoupon";
    private String VERSION = "1.0";
    private String bizId;
    /**
     * Filled from the promotion item's couponId string, parsed as a long.
     */
    private long couponId;
    private int couponType;
    /**
     * The handlers shown never call the NEED_ECODE or NEED_SESSION setters, so both stay false for
     * their requests.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Copied unparsed from the item's promotionInfoType string; the field name's spelling is used
     * as it stands in the setter and getter.
     */
    private String promotionInfoTYpe;
    /**
     * Holds the item's couponTagId parsed as a long rather than a separate field from the item.
     */
    private long querySource;
    /**
     * Filled from the item's creatorId string.
     */
    private long sellerId;

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // When patched, the Boolean returned by the dispatch is unboxed and the field is not
            // read.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            // When patched, the branch below forwards the value and this field is left as it was
            // unless the patch writes it.
            this.NEED_ECODE = needEcode;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(needEcode)});
        }
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        return this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.NEED_SESSION = needSession;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(needSession)});
        }
    }

    public long getCouponId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // When patched, the dispatch result is cast to Long and unboxed; otherwise the stored
            // value, 0 if never set, is returned.
            return ((Long) surgeon.surgeon$dispatch("5", new Object[]{this})).longValue();
        }
        return this.couponId;
    }

    public void setCouponId(long couponId) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            // The handlers set this from the parsed couponId before sending; it is left at 0 if
            // the setter is never called.
            this.couponId = couponId;
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this, Long.valueOf(couponId)});
        }
    }

    public int getCouponType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return this.couponType;
    }

    public void setCouponType(int couponType) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            // The value comes from Integer.parseInt of the item's couponType string, so it must
            // fit in an int.
            this.couponType = couponType;
        } else {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(couponType)});
        }
    }

    public long getSellerId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Long) surgeon.surgeon$dispatch("9", new Object[]{this})).longValue();
        }
        return this.sellerId;
    }

    /**
     * The value is the creatorId parsed as a long; the item's creatorId string becomes the seller
     * id here.
     */
    public void setSellerId(long sellerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            this.sellerId = sellerId;
        } else {
            surgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(sellerId)});
        }
    }

    public long getQuerySource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Long) surgeon.surgeon$dispatch("11", new Object[]{this})).longValue();
        }
        return this.querySource;
    }

    public void setQuerySource(long querySource) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "12")) {
            // Like the other long fields, this is written only when no patch claims key "12".
            this.querySource = querySource;
        } else {
            surgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(querySource)});
        }
    }

    public String getBizId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.bizId;
    }

    public void setBizId(String bizId) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "14")) {
            // bizId is stored as the raw string from the item and may be null if the item lacks
            // it.
            this.bizId = bizId;
        } else {
            surgeon.surgeon$dispatch("14", new Object[]{this, bizId});
        }
    }

    public String getPromotionInfoTYpe() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.promotionInfoTYpe;
    }

    public void setPromotionInfoTYpe(String promotionInfoTYpe) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "16")) {
            // Stored unchanged; no check is made on the promotionInfoType value.
            this.promotionInfoTYpe = promotionInfoTYpe;
        } else {
            surgeon.surgeon$dispatch("16", new Object[]{this, promotionInfoTYpe});
        }
    }
}
