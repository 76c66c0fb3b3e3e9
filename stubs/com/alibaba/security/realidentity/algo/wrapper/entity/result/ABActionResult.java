// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ABActionResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.algo.wrapper.entity.result;

public class ABActionResult {

    public void setEcResult(java.lang.String p0) {
        
    }

    public java.lang.Object getImageList() {
        return null;
    }

    public void addImageResult(com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult p0) {
        
    }
}
