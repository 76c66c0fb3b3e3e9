package com.alibaba.wireless.safemode;

/**
 * Told when the safe-mode work (clearing what made the app crash at start) has finished.
 */
public interface SafeModeCallback {

    void onFinish();
}
