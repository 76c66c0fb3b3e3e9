// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.defaults.DefaultPollMethodList of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class DefaultPollMethodList {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public DefaultPollMethodList() {
    }

    public static java.util.Collection<? extends com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod> getDefaultPollMethodSet() {
        Object v = S_VALUES.get("DefaultPollMethodSet");
        return v instanceof java.util.Collection ? (java.util.Collection<? extends com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod>) v : null;
    }
}
