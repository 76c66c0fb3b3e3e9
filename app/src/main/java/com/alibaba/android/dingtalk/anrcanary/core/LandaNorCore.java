// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.core.LandaNorCore of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.core;

public class LandaNorCore {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public LandaNorCore() {
    }

    public void addBarrierLeakDetectorListener(com.alibaba.android.dingtalk.landanor.base.barrier.IBarrierLeakDetectorListener p0) {
    }

    public void addSelnoRelDetectorListener(com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener p0) {
    }

    public void addViabilityListener(java.lang.Object p0) {
    }

    public boolean confirmANR(com.alibaba.android.dingtalk.landanor.data.ANRInfo p0, com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmCallback p1) {
        return false;
    }

    public com.alibaba.android.dingtalk.landanor.data.ANRInfo dump() {
        return null;
    }

    public com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo dumpRunningTaskInfo() {
        return null;
    }

    public java.util.List<com.alibaba.android.dingtalk.landanor.data.ANRInfo> getTraceANRInfoList(android.content.Context p0) {
        return null;
    }

    public boolean hasTraceANRInfo(android.content.Context p0) {
        return false;
    }

    public void queryANRType(com.alibaba.android.dingtalk.anrcanary.interfaces.ANRTypeCallback p0) {
    }

    public void release() {
    }

    public void removeBarrierLeakDetectorListener(com.alibaba.android.dingtalk.landanor.base.barrier.IBarrierLeakDetectorListener p0) {
    }

    public void removeSelnoRelDetectorListener(com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener p0) {
    }

    public void removeViabilityListener(java.lang.Object p0) {
    }

    public void start() {
    }

    public boolean startSelnoRelDetect() {
        return false;
    }

    public boolean startSelnoRelDetect(com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType p0) {
        return false;
    }

    public void stop() {
    }
}
