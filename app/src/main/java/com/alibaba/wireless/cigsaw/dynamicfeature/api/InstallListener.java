/*
 * Callbacks for a single split-install request. onStart and onStartFail say whether the request
 * began, and the others follow session status through download progress to completion, error or
 * cancellation.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;

public interface InstallListener {
    public void onStart(int sessionId);
    public void onStartFail(Exception reason);
    public void onProgress(SplitInstallSessionState splitInstallSessionState,
                           long currentProgress, long total);

    public void onComplete(SplitInstallSessionState splitInstallSessionState);

    public void onError(SplitInstallSessionState splitInstallSessionState);

    public void onCanceled(SplitInstallSessionState splitInstallSessionState);

}
