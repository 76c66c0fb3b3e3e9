/*
 * Declares two no-argument callbacks, for an add-to-cart result or a cancellation.
 */
package com.alibaba.wireless.sku;

public interface SkuAddCartListener {

    /**
     * 已加入进货单
     */
    public void onSkuAddedToCart();

    /**
     * 取消购买
     */
    public void onCanceld();

}
