// Stand-in for the security client SDK (com.alibaba.security) class AntiPiracyEngine: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.lrc.service.build;

public class AntiPiracyEngine {

    public static com.alibaba.security.lrc.service.build.AntiPiracyEngine getInstance() {
        return null;
    }

    public java.lang.Object init(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object processAudio(byte[] p0, int p1, int p2, long p3) {
        return null;
    }

    public java.lang.Object release() {
        return null;
    }
}
