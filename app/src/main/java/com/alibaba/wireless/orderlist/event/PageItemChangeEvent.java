/*
 * Event that carries a purchase type and a selected count. The purchase type must match the bottom
 * tab's type, and a count of -1 means no count update.
 */
package com.alibaba.wireless.orderlist.event;

/**
 * Tab内任何变化事件
 */
public class PageItemChangeEvent {
    /// model 变更类型,#需要跟随底部tab的类型，否则不能更新
    public String purchaseType;
    /**
     * 选中的个数，及 head 里面的选中的个数 -1 代表不进行
     */
    public int count;
    public PageItemChangeEvent(String purchaseType, int count) {
        this.purchaseType = purchaseType;
        this.count = count;
    }
}
