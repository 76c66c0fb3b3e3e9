// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.base.defaults;

public class DefaultSubThreadHandlerProvider {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();
    private static DefaultSubThreadHandlerProvider sInstance;

    public DefaultSubThreadHandlerProvider() {
    }

    public static com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider getInstance() {
        Object v = S_VALUES.get("Instance");
        return v instanceof com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider ? (com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider) v : null;
    }

    public java.lang.Object getSubThreadHandler() {
        Object v = values.get("SubThreadHandler");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }
}
