/*
 * Event that carries an address id and a request type string, both stored exactly as passed to the
 * constructor.
 */
package com.alibaba.wireless.orderlist.event;

/**
 * 地址货地址移除状态更改事件
 */
public class ModifyAddressEvent {
    public String addressId;
    public String requestType;

    public ModifyAddressEvent(String addressId, String requestType) {
        this.addressId = addressId;
        this.requestType = requestType;
    }
}
