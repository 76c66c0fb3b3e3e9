/*
 * Serializable wrapper that pairs a cached object with its creation time.
 */
package com.alibaba.wireless.mx.cache;

import java.io.Serializable;

public class MCacheData implements Serializable {

    public MCacheData() {
    }

    public MCacheData(Object data) {
        this.data = data;
        // Epoch milliseconds; the no-argument constructor leaves it zero.
        this.createTime = System.currentTimeMillis();
    }

    public Object data;
    public long createTime;
}
