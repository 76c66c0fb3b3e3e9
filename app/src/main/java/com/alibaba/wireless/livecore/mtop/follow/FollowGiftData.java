/*
 * Holds an MTOP response with a boolean attentionResult, an optional FollowGiftCoupon and an
 * optional FollowGiftError. hasError decides from the error part alone whether the response counts
 * as failed.
 */
package com.alibaba.wireless.livecore.mtop.follow;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FollowGiftData implements IMTOPDataObject{
    private boolean attentionResult;
    private FollowGiftCoupon couponInfo;
    private FollowGiftError errorMap;

    public boolean isAttentionResult() {
        return attentionResult;
    }

    public void setAttentionResult(boolean attentionResult) {
        this.attentionResult = attentionResult;
    }

    public FollowGiftCoupon getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(FollowGiftCoupon couponInfo) {
        this.couponInfo = couponInfo;
    }

    public FollowGiftError getErrorMap() {
        return errorMap;
    }

    public void setErrorMap(FollowGiftError errorMap) {
        this.errorMap = errorMap;
    }

    /**
     * Inner classes are non-static, so each FollowGiftCoupon or FollowGiftError instance is bound
     * to an enclosing FollowGiftData instance; its fields are public and filled directly.
     */
    public class FollowGiftCoupon {
        public String couponType;
        public String discount;
        public String validTime;
        public String couponDesc;
    }

    public class FollowGiftError {
        public String errorCode;
        public String errorMsg;
    }

    //当前是否有错误信息
    public boolean hasError() {
        // Only a non-empty errorMsg counts as an error: a null errorMap, or an errorMap with just
        // an errorCode and an empty message, gives false.
        return errorMap != null && !TextUtils.isEmpty(errorMap.errorMsg);
    }
}
