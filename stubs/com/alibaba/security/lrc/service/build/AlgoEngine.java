// Stand-in for the security client SDK (com.alibaba.security) class AlgoEngine: only the members the app calls.
// There is no detection engine here: init reports failure and the detections find nothing.
package com.alibaba.security.lrc.service.build;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AlgoEngine {
    /** Status that init returns: the engine is not available. */
    public static final int ENGINE_UNAVAILABLE = -1;

    private static final AlgoEngine INSTANCE = new AlgoEngine();

    private final Map<String, Boolean> switches = new HashMap<>();

    public static com.alibaba.security.lrc.service.build.AlgoEngine getInstance() {
        return INSTANCE;
    }

    public void setAlgoParams(java.lang.String p0, java.util.Map p1) {
    }

    public Map<String, String> getExtras() {
        return Collections.emptyMap();
    }

    public int init(java.lang.Object p0) {
        return ENGINE_UNAVAILABLE;
    }

    /** No result (null) without an engine. */
    public String detectWithAudio(byte[] p0, int p1, long p2) {
        return null;
    }

    /** No result (null) without an engine. */
    public String detectWithImage(byte[] p0, int p1, int p2, int p3, long p4) {
        return null;
    }

    public void release() {
        switches.clear();
    }

    /** No result (null) without an engine. */
    public String detectFace(byte[] p0, int p1, int p2, int p3, long p4, java.util.Map p5) {
        return null;
    }

    /** Turns one detection on or off by its code. */
    public void switchWithCode(java.lang.String p0, boolean p1) {
        if (p0 != null) {
            switches.put(p0, p1);
        }
    }

    public void detect(java.lang.String p0, java.lang.String p1) {
    }
}
