/*
 * Runnable that sends the given request asynchronously through the given service with a fresh
 * RegionInfoListener, so the response lands in MemberInfoHolder.regionInfo; run returns without
 * waiting for the answer.
 */
package app.login.core;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

public final class RequestTask implements Runnable {
    public final NetService service;
    public final NetRequest request;

    public RequestTask(NetService service, NetRequest request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public final void run() {
        RegionInfoListener netDataListener = new RegionInfoListener();
        service.asynConnect(request, netDataListener);
    }
}
