/*
 * Holds the network type and API name for one request record, and tags each instance with a random
 * UUID made in the constructor.
 */
package com.alibaba.android.halo.base.monitor;

import com.alibaba.wireless.belrevia.Dog;

import java.util.UUID;

class CashInfo {
    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public CashInfo(NetworkType type, String api) {
        this.currentNetworkType = type;
        this.apiName = api;
        this.traceId = traceId;
        uuid = UUID.randomUUID().toString();
    }

    NetworkType currentNetworkType;
    String apiName;
    /**
     * The empty initializer is always replaced, since the constructor assigns a random UUID.
     */
    String uuid = "";
    String traceId;
}
