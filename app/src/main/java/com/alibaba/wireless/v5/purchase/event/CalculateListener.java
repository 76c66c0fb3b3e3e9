/*
 * Callback invoked once a calculation has finished.
 */
package com.alibaba.wireless.v5.purchase.event;

public interface CalculateListener {

    public void onCalculateOver();
}
