package com.alibaba.wireless.divine_purchase.purchase;

/**
 * A single sku whose state and error text are written by TradeJudgeManager.
 */
public interface IAliSku extends IPurchaseModel {

    long getTotalPrice();

    long getQuantity();

    void setErrorInfo(String errorInfo);

    /**
     * return mean can be find perfect result, the result is true , otherwise false
     */
    boolean isCheckedState();
    /**
     * @return return sku maybe will not pass validate
     */
    boolean isDisable();

    /**
     * used to check is calculate able sku
     * @return true : sku, which is false, cant be calculated
     */
    boolean isCalculateAble();

    String getErrorInfo();

    long getMaxQuantity();

    /**
     * Expects one of the STATE_ constants from IPurchaseModel.
     */
    void setState(int state);

    int getState();
}
