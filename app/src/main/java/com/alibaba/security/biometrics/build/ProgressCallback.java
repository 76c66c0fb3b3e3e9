package com.alibaba.security.biometrics.build;

/**
 * Listener that reports an integer progress value and then completion.
 */
public interface ProgressCallback {
    void onProgress(int progress);

    void onCompleted();
}
