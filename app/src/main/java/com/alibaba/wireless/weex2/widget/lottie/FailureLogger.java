/*
 * Lottie failure listener that writes the throwable's localized message to the app error log under
 * the SafeLottieAnimationView tag. It only logs and does not rethrow.
 */
package com.alibaba.wireless.weex2.widget.lottie;

import com.airbnb.lottie.LottieListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

/**
 * Print Failure Log
 */
public final class FailureLogger implements LottieListener<Throwable> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onResult(Throwable result) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, result});
            return;
        }
        AppLog.errorText("SafeLottieAnimationView", result.getLocalizedMessage());
    }
}
