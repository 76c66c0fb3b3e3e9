/*
 * Extends the calculation callback, so implementers must handle both calculation completion and
 * collect failure.
 */
package com.alibaba.wireless.divine_purchase.event;

public interface CollectListener extends CalculateListener{
    /*移动收藏失败回调接口*/
    public void onCollectFail();
}
