/*
 * Callback for a protocol request that reports progress steps and then the network result.
 */
package com.alibaba.wireless.homebase.data;

import com.alibaba.wireless.net.NetResult;

public interface ProtocolRequestCallback {

    void onProgress(String status, int process, int total);

    void onDataArrive(final NetResult netResult);
}
