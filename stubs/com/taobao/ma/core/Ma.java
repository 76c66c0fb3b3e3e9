// Stand-in for the class com.taobao.ma.core.Ma of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.core;

public class Ma {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public Ma() {
    }

    public static com.taobao.ma.common.config.MaConfig getMaConfig() {
        Object v = S_VALUES.computeIfAbsent("MaConfig", k -> new com.taobao.ma.common.config.MaConfig());
        return (com.taobao.ma.common.config.MaConfig) v;
    }

    public static java.util.Map<? extends java.lang.String,? extends java.lang.String> getUtMap() {
        Object v = S_VALUES.get("UtMap");
        return v instanceof java.util.Map ? (java.util.Map<? extends java.lang.String,? extends java.lang.String>) v : null;
    }
}
