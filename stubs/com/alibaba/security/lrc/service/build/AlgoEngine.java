// Stand-in for the security client SDK (com.alibaba.security) class AlgoEngine: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.lrc.service.build;

public class AlgoEngine {

    public static com.alibaba.security.lrc.service.build.AlgoEngine getInstance() {
        return null;
    }

    public java.lang.Object setAlgoParams(java.lang.String p0, java.util.Map p1) {
        return null;
    }

    public java.lang.Object getExtras() {
        return null;
    }

    public java.lang.Object init(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object detectWithAudio(byte[] p0, int p1, long p2) {
        return null;
    }

    public java.lang.Object detectWithImage(byte[] p0, int p1, int p2, int p3, long p4) {
        return null;
    }

    public java.lang.Object release() {
        return null;
    }

    public java.lang.Object detectFace(byte[] p0, int p1, int p2, int p3, long p4, java.util.Map p5) {
        return null;
    }

    public java.lang.Object switchWithCode(java.lang.String p0, boolean p1) {
        return null;
    }

    public java.lang.Object detect(java.lang.String p0, java.lang.String p1) {
        return null;
    }
}
