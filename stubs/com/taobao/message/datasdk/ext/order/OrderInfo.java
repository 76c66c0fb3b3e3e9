// Stand-in for the message SDK class com.taobao.message.datasdk.ext.order.OrderInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.order;

/** An order as the order card shows it: id, creation time, total price, first item and item count. */
public class OrderInfo {
    private long orderId;
    private String createTime;
    private String totalPrice;
    private String firstItemUrl;
    private String firstItemName;
    private int totalQuantity;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getFirstItemUrl() {
        return firstItemUrl;
    }

    public void setFirstItemUrl(String firstItemUrl) {
        this.firstItemUrl = firstItemUrl;
    }

    public String getFirstItemName() {
        return firstItemName;
    }

    public void setFirstItemName(String firstItemName) {
        this.firstItemName = firstItemName;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }
}
