/*
 * Holds one spec ID and its amount, stored as a 64-bit long.
 */
package com.alibaba.wireless.divine_purchase.repid.request;

/**
 * 参数
 */
public class RepidSpec {
    public String specId;
    public long amount;
}
