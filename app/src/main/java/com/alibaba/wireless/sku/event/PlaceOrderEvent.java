package com.alibaba.wireless.sku.event;

/**
 * Posted on the event bus once an order has been placed from the sku panel; SkuController hears it
 * and tells its SkuPlaceOrderListner. It carries nothing.
 */
public class PlaceOrderEvent {
}
