/*
 * Classifies an offer's activity info by its activity type string. isPracticeNULL treats a null
 * model or an empty type as no activity, and the other two checks return false in that case before
 * comparing the type.
 */
package com.alibaba.wireless.detail.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;

public class PracticeUtil {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isCommonPractice(OfferAcInfoModel acInfo){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{acInfo});
        }
        if(isPracticeNULL(acInfo)) {
            return false;
        }
        // Matching is exact and case-sensitive: "sellerProm" and "offProm" count as common, and
        // any other type, including "brandProm", does not.
        return "sellerProm".equals(acInfo.getActivityType()) || "offProm".equals(acInfo.getActivityType());
    }

    public static boolean isPracticeNULL(OfferAcInfoModel acInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{acInfo});
        }
        if (acInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(acInfo.getActivityType())) {
            return true;
        }
        return false;
    }

    public static boolean isBrandPractice(OfferAcInfoModel acInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{acInfo});
        }
        if(isPracticeNULL(acInfo)) {
            return false;
        }
        // A brand activity also needs a non-empty name, so "brandProm" with an empty name returns
        // false.
        return "brandProm".equals(acInfo.getActivityType()) && !TextUtils.isEmpty(acInfo.getActivityName());
    }
}
