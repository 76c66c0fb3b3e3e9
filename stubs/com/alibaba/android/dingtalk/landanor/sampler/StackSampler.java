// Stand-in for the class com.alibaba.android.dingtalk.landanor.sampler.StackSampler of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.android.dingtalk.landanor.sampler;

public class StackSampler {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public StackSampler() {
    }

    public StackSampler(java.lang.Thread p0, java.lang.Object p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public void dispatchEvent(boolean p0, java.lang.String p1) {
    }

    public java.util.List getThreadStackEntries(long p0) {
        return null;
    }

    public <T> T getThreadStackEntries(long p0, long p1) {
        return null;
    }

    public void release() {
    }

    public void start() {
    }

    public void stop() {
    }
}
