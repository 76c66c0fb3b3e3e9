/*
 * Adds a rule type to PMixRule; a rule is valid only with a non-empty type and a positive
 * mixNumber or mixAmount, and both type checks require validity.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.TextUtils;

public class PMixRule2 extends PMixRule{

    //"dc",降价活动,  "common" 普通混批
    public String type;

    public boolean isPromotionType() {
        return isValid() && "dc".equals(type);
    }

    public boolean isCommonType() {
        return isValid() && "common".equals(type);
    }

    public boolean isValid() {
        // With the constructor's default mixAmount of Long.MAX_VALUE, this threshold test passes
        // unless mixAmount is set to zero or less.
        return (mixAmount > 0 || mixNumber > 0) && !TextUtils.isEmpty(type);
    }

}
