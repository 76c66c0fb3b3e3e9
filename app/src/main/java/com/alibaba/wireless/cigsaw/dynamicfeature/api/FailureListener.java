/*
 * Turns a failed Play Core start task into InstallListener.onStartFail, meaning the install
 * request never began. A null callback makes it a no-op. When the ISurgeon hook supports key "1",
 * the exception is dispatched there instead.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.play.core.tasks.OnFailureListener;

public final class FailureListener implements OnFailureListener {
    private static transient ISurgeon $surgeonFlag;
    public final InstallListener callback;

    public FailureListener(InstallListener callback) {
        this.callback = callback;
    }

    public final void onFailure(Exception it) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, it});
        } else {
            it.getMessage();
            InstallListener checkCallback = callback;
            if (null != checkCallback) {
                checkCallback.onStartFail(it);
            }
        }

    }
}
