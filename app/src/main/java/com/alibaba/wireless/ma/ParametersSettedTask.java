/*
 * Runnable that CameraScanCallback.onParametersSetted posts to the UI thread. It stores the
 * service's code in pcode for onPause's release, marks the service as set up, and then tries the
 * preview and engine setup, which goes ahead only if the surface already exists.
 */
package com.alibaba.wireless.ma;

public final class ParametersSettedTask implements Runnable {
    public final CameraScanCallback cameraScanCallback;
    public final long code;
    @Override
    public final void run() {
        CameraScanCallback callback = this.cameraScanCallback;
        callback.activity.pcode = this.code;
        callback.activity.bqcServiceSetup = true;
        MaActivity activity = callback.activity;
        activity.configPreviewAndRecognitionEngine(true, activity.surfaceHolderCreated);
    }

    public ParametersSettedTask(CameraScanCallback cameraScanCallback, long code) {
        this.cameraScanCallback = cameraScanCallback;
        this.code = code;
    }
}
