/*
 * Sorts an activity model by its activity type string. Each check first calls isPracticeNULL, so a
 * null model or an empty type counts as no activity and the other checks return false.
 */
package com.alibaba.wireless.v5.detail.util;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;

public class PracticeUtil {
    /**
     * 是否是普通的活动（含义：或者是“降全店铺的优惠价”，或者是“降该款的优惠价”）
     */
    public static boolean isCommonPractice(OfferAcInfoModel model){
        // Only the two type strings "sellerProm" and "offProm" count; any other non-empty type
        // gives false.
        return !isPracticeNULL(model)&&("sellerProm".equals(model.getActivityType())||"offProm".equals(model.getActivityType()));

    }
    //没有活动或者活动类型为空
    public static boolean isPracticeNULL(OfferAcInfoModel model){
        if(model==null||TextUtils.isEmpty(model.getActivityType())){
            return true;
        }
        return false;
    }

    /**
     * 是否是品牌活动
     */
    public static boolean isBrandPractice(OfferAcInfoModel model){
        // A brand activity also needs a non-empty activity name; "brandProm" with an empty name
        // gives false.
        return !isPracticeNULL(model)&&"brandProm".equals(model.getActivityType())&&!TextUtils.isEmpty(model.getActivityName());

    }
}
