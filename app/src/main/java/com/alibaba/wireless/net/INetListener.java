/*
 * Paired callbacks: one gets the request, the other also its NetResult.
 */
package com.alibaba.wireless.net;

public interface INetListener {
    void  beforeConnect(NetRequest netRequest);
    void afterConnect(NetRequest netRequest,NetResult netResult);
}
