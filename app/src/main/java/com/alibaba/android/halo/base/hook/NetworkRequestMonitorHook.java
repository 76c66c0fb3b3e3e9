/*
 * Forwards the three request lifecycle callbacks to the engine's alarm monitor, one monitor call
 * per callback. Each call passes the request id as the event name and the request's API name.
 * Success and failure also pass the response's trace id, and failure adds the response's retCode
 * and retMsg.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;

/**
 * Reports network request start, success and failure to the alarm monitor.
 */
public class NetworkRequestMonitorHook implements INetworkRequestHook {

    /**
     * The alarm monitor is fetched from the engine on each callback, not captured here, so it is
     * resolved at call time.
     */
    private HaloEngine haloBaseSDK;

    public NetworkRequestMonitorHook(HaloEngine haloBaseSDK) {
        this.haloBaseSDK = haloBaseSDK;
    }

    @Override
    public void reqStart(String requestId, Request request) {
        commitMtopStart(requestId, request);
    }

    @Override
    public void reqSuccess(String requestId, Request request, HaloNetworkResponse haloResponse) {
        commitMtopSuccess(requestId, request, haloResponse);
    }

    @Override
    public void reqFailed(String requestId, Request request, HaloNetworkResponse haloResponse) {
        commitMtopFailure(requestId, request, haloResponse);
    }

    /**
     * The requestId arrives as eventName, so the start, success and failure reports for one
     * request share that id and can be matched.
     */
    private void commitMtopStart(String eventName, Request request) {
        haloBaseSDK.getAlarmMonitor().commitNetworkRequestStart(eventName, request.getApiName());
    }

    private void commitMtopSuccess(String eventName, Request request, HaloNetworkResponse jsAPIResponse) {
        haloBaseSDK.getAlarmMonitor().commitNetworkRequestSuccess(eventName, request.getApiName(), jsAPIResponse.getTraceId());
    }

    /**
     * Failure reports carry the response's own retCode and retMsg alongside the trace id.
     */
    private void commitMtopFailure(String eventName, Request request, HaloNetworkResponse jsAPIResponse) {
        haloBaseSDK.getAlarmMonitor().commitNetworkRequestFailed(
                eventName, request.getApiName(), jsAPIResponse.getTraceId(),
                jsAPIResponse.getRetCode(), jsAPIResponse.getRetMsg());

    }
}
