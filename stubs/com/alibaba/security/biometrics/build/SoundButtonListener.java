// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class SoundButtonListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class SoundButtonListener {

    public SoundButtonListener() {
    }
    public SoundButtonListener(java.lang.Object p0) {
    }
}
