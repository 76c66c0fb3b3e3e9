/*
 * Cargo-level contract read by TradeJudgeManager: begin, mixed-sale, sell-unit and limit settings,
 * quantity and price totals over its SKUs, and callbacks through which the manager pushes
 * begin-quantity and mixed-sale outcomes down to the SKUs.
 */
package com.alibaba.wireless.purchase;

public interface IAliCargo extends IPurchaseModel {

    String getSellunit();

    long getScale();

    String getUnit();

    String getMixType();

    long getLimitNum();

    String getLimitType();

    long getMixBegin();

    long getMixNumber();

    long getMixAmount();

    long getBeginQuantity();

    boolean isMixSale();

    boolean needJudgeSellUnit();

    boolean needJudgeLimit();

    boolean isBeginQuantityDone();

    boolean isMixBeginQuantityDone();

    long getSkuQuantity();

    long getCalculateAbleQuantity();

    long getCalculateAblePrice();

    void notifyBeginQuantityDone(boolean isDone, String errorInfo);

    void notifyMixTypeState(boolean mixTypeDone, String errorInfo);

}
