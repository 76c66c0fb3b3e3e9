// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ALBiometricsResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.algo.wrapper.entity.result;

public class ALBiometricsResult {

    public java.lang.Object getActionList() {
        return null;
    }

    public java.lang.Object wipeRetryTime() {
        return null;
    }

    public boolean getGlobalImage() {
        return false;
    }

    public java.lang.Object setGlobalImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        return null;
    }

    public boolean getLocalImage() {
        return false;
    }

    public java.lang.Object setLocalImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        return null;
    }

    public java.lang.Object getQualityImage() {
        return null;
    }

    public java.lang.Object setQualityImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        return null;
    }

    public com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult getOriginImage() {
        return null;
    }

    public java.lang.Object setOriginImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        return null;
    }

    public java.lang.Object setBeginTime(long p0) {
        return null;
    }

    public java.lang.Object setEndTime(long p0) {
        return null;
    }

    public java.lang.Object setBiometricsResult(int p0) {
        return null;
    }

    public java.lang.Object getAdjustAction() {
        return null;
    }
}
