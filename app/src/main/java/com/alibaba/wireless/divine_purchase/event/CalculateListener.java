/*
 * Single-method callback interface that implementers supply to be notified when calculation
 * finishes.
 */
package com.alibaba.wireless.divine_purchase.event;

public interface CalculateListener {

    /*价格计算完成接口*/
    public void onCalculateOver();
}
