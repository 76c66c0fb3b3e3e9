/*
 * Holds the network type and API name given at construction, plus a trace id that can change.
 * AlarmArg.setNetworkInfo writes the trace id into it, then copies the network type and trace id
 * into the alarm.
 */
package com.alibaba.android.halo.base.monitor;

public class NetworkInfo {
    private String currentNetworkType;
    private String apiName;
    private String traceId;

    public NetworkInfo(String currentNetworkType, String api) {
        this.currentNetworkType = currentNetworkType;
        this.apiName = api;
    }

    public String getApiName() {
        return apiName;
    }

    public String getCurrentNetworkType() {
        return currentNetworkType;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
