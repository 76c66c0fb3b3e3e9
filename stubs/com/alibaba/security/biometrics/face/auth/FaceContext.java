// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class face.auth.FaceContext: the
// state of the liveness check under way in this process (screen size, retries, the result being filled in, the action
// under way, extra values for the caller) and the handler that the check's process listens on.
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;

public class FaceContext {

    private static final FaceContext INSTANCE = new FaceContext();

    private int screenWidth;
    private int screenHeight;
    private int retryTimes;
    private final Bundle extraBundle = new Bundle();
    private LivenessResult livenessResult = new LivenessResult();
    private ActionResult currentActionResult;
    private final ProcessHandler processHandler = new ProcessHandler();

    public static com.alibaba.security.biometrics.face.auth.FaceContext getInstance() {
        return INSTANCE;
    }

    public FaceContext setScreenWidth(int p0) {
        screenWidth = p0;
        return this;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public FaceContext setScreenHeight(int p0) {
        screenHeight = p0;
        return this;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public Bundle getExtraBundle() {
        return extraBundle;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public LivenessResult getLivenessResult() {
        return livenessResult;
    }

    public void setLivenessResult(LivenessResult livenessResult) {
        this.livenessResult = livenessResult;
    }

    public ActionResult getCurrentActionResult() {
        return currentActionResult;
    }

    public void setCurrentActionResult(ActionResult currentActionResult) {
        this.currentActionResult = currentActionResult;
    }

    public ProcessHandler getProcessHandler() {
        return processHandler;
    }

    /** Passes message codes to the Handler that the check's process has set, if any. */
    public static class ProcessHandler {
        private volatile Handler handler;

        public void setHandler(Handler handler) {
            this.handler = handler;
        }

        public boolean sendMessage(int what) {
            Handler h = handler;
            return h != null && h.sendEmptyMessage(what);
        }
    }
}
