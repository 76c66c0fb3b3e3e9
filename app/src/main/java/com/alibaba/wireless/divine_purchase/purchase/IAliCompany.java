/*
 * Contract for a company entry in the purchase model that answers mix-sale questions for each mix
 * type: totals and counts, cargo sharing a type, done state and promotion support, plus a callback
 * to report a type's state change and the tab source.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import java.util.List;

public interface IAliCompany extends IPurchaseModel{
    long getMixAmount(String promotionMixBizType);

    long getMixNumber(String promotionMixBizType);

    List<IAliCargo> getSameMixTypeCargo(String mixType, boolean promotion);

    boolean isMixTypeDone(String mixType);

    boolean isPromotionMixTypeDone(String promotionMixBizType);

    void notifyMixTypeState(String mixType, boolean supportMixSale, boolean isMixTypeDone, String fromTag);

    boolean isSupportPromotionMixSale(String bizType);

    int getTabSource();
}
