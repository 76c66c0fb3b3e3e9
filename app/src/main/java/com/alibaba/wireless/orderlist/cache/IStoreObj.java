package com.alibaba.wireless.orderlist.cache;

/**
 * A value that can be stored under its own key.
 */
public interface IStoreObj {
    /**
     * get store key
     */
    String getStoreKey();
    /**
     * get stored value
     */
    String getValue();
}
