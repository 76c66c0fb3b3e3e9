package com.alipay.mobile.common.transport.config;

// Stand-in for the payment SDK enum com.alipay.mobile.common.transport.config.TransportConfigureItem (not served): the
// network switches that the app reads and sets, each under its config name (here the item's own name).

public enum TransportConfigureItem {
    ALARM_LOG_UPLOAD,
    CDN_USE_IPV6;

    public String getConfigName() {
        return name();
    }
}
