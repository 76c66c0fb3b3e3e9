// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ActionResult: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.result;

public class ActionResult {

    public java.util.List<com.alibaba.security.biometrics.face.auth.result.ImageResult> getIs() {
        return null;
    }

    public int getAt() {
        return 0;
    }

    public void addImageResult(com.alibaba.security.biometrics.face.auth.result.ImageResult p0) {
        
    }

    public java.lang.Object setEt(long p0) {
        return null;
    }

    public java.lang.Object setBt(long p0) {
        return null;
    }

    public java.lang.Object setAt(int p0) {
        return null;
    }

    public java.lang.Object setTd(int p0) {
        return null;
    }

    public java.lang.Object addMine(com.alibaba.security.biometrics.face.auth.result.Mine p0) {
        return null;
    }
}
