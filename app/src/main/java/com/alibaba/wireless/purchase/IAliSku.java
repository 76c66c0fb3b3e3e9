/*
 * SKU contract exposing the mutable judgement state, error text, quantities and price that
 * TradeJudgeManager reads and writes.
 */
package com.alibaba.wireless.purchase;

public interface IAliSku extends IPurchaseModel {

    void setState(int state);

    int getState();

    void setErrorInfo(String errorInfo);

    String getErrorInfo();

    long getQuantity();

    long getMaxQuantity();

    long getTotalPrice();

    boolean isCheckedState();

    boolean isCalculateAble();

    boolean isDisable();

}
