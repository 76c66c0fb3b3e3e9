// Stand-in for the security client SDK (com.alibaba.security) class AntiPiracyEngine: the anti-piracy audio engine behind
// LrcAntiPiracyService. Its native engine is not here, so starting it fails (-1), no audio is processed, and releasing
// has nothing to free.
package com.alibaba.security.lrc.service.build;

public class AntiPiracyEngine {
    private static final AntiPiracyEngine INSTANCE = new AntiPiracyEngine();

    public static com.alibaba.security.lrc.service.build.AntiPiracyEngine getInstance() {
        return INSTANCE;
    }

    public int init(java.lang.Object p0) {
        return -1;
    }

    public boolean processAudio(byte[] p0, int p1, int p2, long p3) {
        return false;
    }

    public boolean release() {
        return true;
    }
}
