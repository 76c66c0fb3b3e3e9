package com.alibaba.wireless.sku;

/**
 * Told when an order is placed from the live SKU panel.
 */
public interface SkuPlaceOrderListner {
    void onSkuPlaced();
}
