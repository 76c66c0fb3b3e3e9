// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ALBiometricsResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.algo.wrapper.entity.result;

public class ALBiometricsResult {

    public java.lang.Object getActionList() {
        return null;
    }

    public boolean getGlobalImage() {
        return false;
    }

    public void setGlobalImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        
    }

    public boolean getLocalImage() {
        return false;
    }

    public void setLocalImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        
    }

    public java.lang.Object getQualityImage() {
        return null;
    }

    public void setQualityImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        
    }

    public com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult getOriginImage() {
        return null;
    }

    public void setOriginImage(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        
    }

    public void setBeginTime(long p0) {
        
    }

    public void setEndTime(long p0) {
        
    }

    public void setBiometricsResult(int p0) {
        
    }

    public java.lang.Object wipeRetryTime() {
        return null;
    }

    public java.lang.Object getAdjustAction() {
        return null;
    }
}
