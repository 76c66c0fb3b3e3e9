// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ABImageResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.algo.wrapper.entity.result;

public class ABImageResult {

    public void setImageBuffer(byte[] p0) {
        
    }

    public void setImagePath(java.lang.String p0) {
        
    }
}
