package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import com.google.android.play.core.splitinstall.n;

/**
 * Callbacks for one install request; every method except onStart and onStartFail receives the
 * session state.
 */
public interface InstallListener {
    public void onStart(int sessionId);
    public void onStartFail(Exception reason);
    public void onProgress(n splitInstallSessionState,
                           long currentProgress, long total);

    public void onComplete(n splitInstallSessionState);

    public void onError(n splitInstallSessionState);

    public void onCanceled(n splitInstallSessionState);

}
