/*
 * Adds a collect-failure callback, so implementers handle both finish and failure.
 */
package com.alibaba.wireless.v5.purchase.event;

public interface CollectListener extends CalculateListener {

    public void onCollectFail();
}
