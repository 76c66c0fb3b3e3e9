/*
 * Implements InstallListener's split-install session callbacks (start, start failure, completion,
 * error, cancellation and progress) with no behaviour of their own. Each callback checks
 * InstrumentAPI.support under its own id, "1" through "6", and if accepted forwards this and its
 * arguments to surgeon$dispatch; otherwise it returns doing nothing, so a subclass can override
 * only the callbacks it needs.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

public class DefaultInstallListener implements InstallListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onStart(int sessionId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatch result is discarded because every callback returns void.
            surgeon.surgeon$dispatch("1", new Object[]{this, sessionId});
        }
    }

    @Override
    public void onStartFail(Exception error) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, error});
        }
    }

    @Override
    public void onComplete(SplitInstallSessionState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, state});
        }
    }

    @Override
    public void onError(SplitInstallSessionState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, state});
        }
    }

    @Override
    public void onCanceled(SplitInstallSessionState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, state});
        }
    }

    @Override
    public void onProgress(SplitInstallSessionState state, long currentBytes, long totalBytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // currentBytes and totalBytes are boxed to Long to fit the Object array passed to
            // dispatch.
            surgeon.surgeon$dispatch("6", new Object[]{this, state, currentBytes, totalBytes});
        }
    }
}
