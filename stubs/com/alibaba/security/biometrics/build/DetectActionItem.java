// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DetectActionItem: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class DetectActionItem {

    public java.lang.Object getPromptText() {
        return null;
    }

    public java.lang.Object getTextColor() {
        return null;
    }

    public java.lang.Object getColor() {
        return null;
    }

    public void setTimeInterval(long p0) {
        
    }

    public java.lang.Object getScreenLight() {
        return null;
    }

    public java.lang.Object getDuration() {
        return null;
    }
}
