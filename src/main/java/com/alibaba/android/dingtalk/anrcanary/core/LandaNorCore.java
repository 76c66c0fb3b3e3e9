// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.core.LandaNorCore of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.alibaba.android.dingtalk.anrcanary.core;

public class LandaNorCore {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public LandaNorCore() {
    }

    public void addBarrierLeakDetectorListener(com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener p0) {
    }

    public void addSelnoRelDetectorListener(com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener p0) {
    }

    public void addViabilityListener(java.lang.Object p0) {
    }

    public java.lang.Object confirmANR(com.alibaba.android.dingtalk.anrcanary.data.ANRInfo p0, com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmCallback p1) {
        return null;
    }

    public java.lang.Object dump() {
        return null;
    }

    public java.lang.Object dumpRunningTaskInfo() {
        return null;
    }

    public java.lang.Object getTraceANRInfoList(android.content.Context p0) {
        return null;
    }

    public java.lang.Object hasTraceANRInfo(android.content.Context p0) {
        return null;
    }

    public void queryANRType(com.alibaba.android.dingtalk.anrcanary.interfaces.ANRTypeCallback p0) {
    }

    public void release() {
    }

    public void removeBarrierLeakDetectorListener(com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener p0) {
    }

    public void removeSelnoRelDetectorListener(com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener p0) {
    }

    public void removeViabilityListener(java.lang.Object p0) {
    }

    public void start() {
    }

    public java.lang.Object startSelnoRelDetect() {
        return null;
    }

    public java.lang.Object startSelnoRelDetect(com.alibaba.android.dingtalk.anrcanary.lost.SelnoRelDetectType p0) {
        return null;
    }

    public void stop() {
    }
}
