// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.CleanupHelper: its screen
// recapture detector (it tells a face shown on a screen or photo from a live one), which runs in the SDK's native
// library. That library is not here: it checks no frames, so it never calls its listener back.
package com.alibaba.security.biometrics.build;

public class CleanupHelper {
    private static final CleanupHelper INSTANCE = new CleanupHelper();

    public interface RecapListener {
        void onResult(int result, float[] recapScores, String log);
    }

    private RecapListener listener;

    public static CleanupHelper getInstance() {
        return INSTANCE;
    }

    public void start() {
    }

    public void setListener(RecapListener listener) {
        this.listener = listener;
    }

    public int getFrameCount() {
        return 0;
    }

    public long getTotalTime() {
        return 0L;
    }
}
