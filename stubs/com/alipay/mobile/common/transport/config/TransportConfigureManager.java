package com.alipay.mobile.common.transport.config;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.config.TransportConfigureManager (not served): the
// network switches' values. No config is served here, so it keeps what it is given (set or updated by config name) and
// answers "" for a switch never set.

import java.util.HashMap;
import java.util.Map;

public class TransportConfigureManager {
    public static synchronized com.alipay.mobile.common.transport.config.TransportConfigureManager getInstance() { if (sInstance == null) { sInstance = new TransportConfigureManager(); } return sInstance; }
    private static com.alipay.mobile.common.transport.config.TransportConfigureManager sInstance;
    private final Map<String, String> values = new HashMap<>();
    public synchronized java.lang.String getStringValue(TransportConfigureItem p0) { String v = values.get(p0.getConfigName()); return v == null ? "" : v; }
    public synchronized void setValue(TransportConfigureItem p0, java.lang.String p1) { values.put(p0.getConfigName(), p1); }
    public synchronized void updateConfig(java.lang.Object p0, java.util.Map<java.lang.String,java.lang.String> p1, java.lang.String p2) { if (p1 != null) { values.putAll(p1); } }
}
