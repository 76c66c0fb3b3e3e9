// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class AuthProcessor: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics;

public class AuthProcessor {

    public void cancel() {
        
    }

    public void dismiss() {
        
    }

    public com.alibaba.security.biometrics.AuthProcessor getNext() {
        return null;
    }

    public void addProcessor(com.alibaba.security.biometrics.auth.processor.BioFaceProcessor p0) {
        
    }

    public void addProcessor(com.alibaba.security.biometrics.auth.processor.ExtraAuthProcessor p0) {
        
    }

    public boolean process(java.lang.Object p0) {
        return false;
    }
}
