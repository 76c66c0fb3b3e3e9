/*
 * Event that carries the number of selected SKUs as one integer.
 */
package com.alibaba.wireless.orderlist.event;

/**
 * 勾选商品的事件
 */
public class SelectItemSkuEvent {
    /**
     * 选中数量
     */
    public int skuCount;

    public SelectItemSkuEvent(int skuCount) {
        this.skuCount = skuCount;
    }
}
