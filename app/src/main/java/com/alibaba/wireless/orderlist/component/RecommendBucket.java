/*
 * Declares an empty interface; it has no methods and adds no behaviour.
 */
package com.alibaba.wireless.orderlist.component;

public interface RecommendBucket {
}
