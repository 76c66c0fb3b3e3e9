package com.alibaba.wireless.divine_purchase.purchase;

/**
 * One cargo under a company, grouping skus that share begin quantity, scale and mix rules.
 */
public interface IAliCargo extends IPurchaseModel {
    /**
     * if true constrain ValidJudgeResult
     */
    boolean needJudgeLimit();

    /**
     * if eees unit is "kg" or "g" return true, otherwise return false
     */
    boolean needJudgeSellUnit();

    String getSellunit();

    String  getLimitType();

    long getLimitNum();

    long getSkuQuantity();

    long getScale();

    long getCalculateAblePrice();

    long getCalculateAbleQuantity();

    /**
     * @return default getSupply set by subclass
     */
    String getUnit();

    /**
     * 起批量
     */
    long getBeginQuantity();

    boolean isBeginQuantityDone();
    /**
     * Called by TradeJudgeManager with an empty error text when the begin quantity is met.
     */
    void notifyBeginQuantityDone(boolean isDone , String errorInfo);

    boolean isMixSale();


    /**
     * 混批量，是多个sku聚合在一起的，整个公司一个值
     */
    String getMixType();

    long getMixNumber();

    long getMixAmount();

    long getMixBegin();
    boolean isMixBeginQuantityDone();

    /**
     * Reports whether this cargo meets its mix rule, with an error text when it does not.
     */
    void notifyMixTypeState(boolean isSatisfy , String errorInfo);

}
